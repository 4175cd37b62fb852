/*
 * Parses a password-check response into a numeric score, a quality class and a list of key/label
 * items. Null input leaves score 0, quality null and an empty list.
 */
package com.drarefen.epos.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPasswordResult
{
    public enum PasswordQuality
    {
        veryWeak("VeryWeak"),
        medium("Medium"),
        unknown("");

        private String value;

        PasswordQuality(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return this.value;
        }

        /**
         * Exact, case-sensitive match on the wire value; any string other than "VeryWeak" or
         * "Medium" gives unknown.
         */
        public static PasswordQuality fromString(String value)
        {
            for (PasswordQuality pq : PasswordQuality.values())
            {
                if (pq.getValue().equals(value))
                {
                    return pq;
                }
            }
            return unknown;
        }
    }
    private int                 mScore;
    private PasswordQuality     mQuality;
    private List<Weakness>      mWeaknesses = new ArrayList<>();

    public CheckPasswordResult()
    {

    }

    public CheckPasswordResult(JSONObject payload)
    {
        if(payload == null)
        {
            return;
        }

        this.mScore = payload.optInt("score");
        // optString returns an empty string for a missing key, which resolves to unknown through
        // fromString.
        this.mQuality = PasswordQuality.fromString(payload.optString("qualityClass"));


        //Weaknesses
        JSONArray weaknessesArray = payload.optJSONArray("weaknesses");
        if(weaknessesArray !=  null)
        {
            try
            {
                // A JSONException from getJSONObject ends the loop, and items parsed before the
                // failing index are kept.
                for (int i = 0; i < weaknessesArray.length(); i++)
                {
                    this.mWeaknesses.add(new Weakness(weaknessesArray.getJSONObject(i)));

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

    }

    public int getScore(){return this.mScore;}
    public PasswordQuality getQuality(){return this.mQuality;}
    public List<Weakness> getWeaknesses(){return this.mWeaknesses;}

    /**
     * Inner (non-static) class with a private constructor, so instances only come from the
     * enclosing parser.
     */
    public class Weakness
    {
        private String mKey;
        private String mLabel;

        private Weakness(JSONObject payload)
        {
            if(payload == null)
            {
                return;
            }

            this.mKey = payload.optString("key");
            this.mLabel = payload.optString("label");
        }

        public String getKey()
        {
            return this.mKey;
        }

        public String getLabel()
        {
            return this.mLabel;
        }

        public void setKey(String key){this.mKey = key;}
        public void setLabel(String label){this.mLabel = label;}
    }
}
