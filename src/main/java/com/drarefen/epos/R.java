package com.drarefen.epos;

public final class R
{
    private R()
    {
    }
}
