/*
 * Wraps a context with a view's Material theme overlay so that widgets inflate against the
 * overlay. The view's own theme attribute is re-applied on top of the overlay.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import ir.galdavex.pro.R;

import wrapper.ThemedContext;

public abstract class ThemeUtils {
   public static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
   public static final int[] MATERIAL_THEME_OVERLAY_ATTR_LIST = new int[]{R.attr.materialThemeOverlay};

   public static Context wrapWithOverlayTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR_LIST, defStyleAttr, defStyleRes);
      // 0 means no overlay is declared through the attributes, the default style attribute or the
      // default style resource.
      int themeOverlayResId = typedArray.getResourceId(0, 0);
      typedArray.recycle();

      // A context already wrapped with the same overlay is returned as is, so the overlay is not
      // stacked twice.
      boolean alreadyWrapped = context instanceof ThemedContext && ((ThemedContext)context).themeResId == themeOverlayResId;
      if (themeOverlayResId != 0 && !alreadyWrapped) {
         ThemedContext contextThemeWrapper = new ThemedContext(context, themeOverlayResId);
         // Read without a default style, so only themes set directly on the view count. Index 0 is
         // android:theme and index 1 is the app theme attribute, following the order of
         // THEME_ATTRS.
         TypedArray obtainedAttributes = context.obtainStyledAttributes(attrs, THEME_ATTRS);
         int theme = obtainedAttributes.getResourceId(0, 0);
         int appTheme = obtainedAttributes.getResourceId(1, 0);
         obtainedAttributes.recycle();
         // android:theme wins; otherwise fall back to the app theme attribute
         if (theme == 0) {
            theme = appTheme;
         }

         if (theme != 0) {
            // Forced application lets the view's theme override matching values from the overlay.
            // Example: overlay set, android:theme unset, app theme X, so X is applied over the
            // overlay.
            contextThemeWrapper.getTheme().applyStyle(theme, true);
         }

         return contextThemeWrapper;
      } else {
         return context;
      }
   }
}
