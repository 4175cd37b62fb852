package com.drarefen.app.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class IconHelper {
	
	/**Obtient une icone ou un image from the resources via son nom.
	 * 
	 * @param name The name of the resource.
	 * @return The Drawable for the resource.
	 */
	public static Drawable getIconFromResource(Context ctx, String name){
		// If no drawable has this name, getIdentifier returns 0 and getDrawable is asked for
		// resource id 0.
		return ContextCompat.getDrawable(ctx, ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName()));
	}
}
