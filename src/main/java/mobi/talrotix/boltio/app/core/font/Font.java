/*
 * Maps integer font constants to asset file names. Each Typeface is loaded from the app's assets
 * on first request and cached in its own static field, so later calls return the same instance.
 * The set...ToTextView helpers only apply these cached faces to a view.
 */
package mobi.talrotix.boltio.app.core.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class Font {

    public static final int HELVETICANEUE = 0;
    public static final int HELVETICANEUEBOLD = 1;
    public static final int HELVETICANEUEULTRALIGHT = 2;
    public static final int HELVETICANEUELIGHT = 3;
    public static final int HELVETICA = 4;

    private static final String fontFolder = "";

    private static Typeface customFontLight = null;
    private static Typeface customFontHelveticaLight = null;
    private static Typeface customFontBold = null;
    private static Typeface customFontBebas = null;
    private static Typeface customFont = null;

    /**
     * The constructor is private because every member is static, so no instances are created.
     */
    private Font(Context c){

    }

    public static String getFontFaceName(){
        return getFontFaceName(HELVETICANEUE);
    }

    /**
     * Unknown values fall through to the default, so getFontFaceName(7), for example, returns the
     * same name as HELVETICANEUE.
     */
    public static String getFontFaceName( int fontType ){

        String fontName;

        switch( fontType ){

            case HELVETICANEUE:
                fontName = "BebasNeue.otf";
                break;

            case HELVETICANEUEBOLD:
                fontName = "HelveticaNeueCondensedBold.ttf";
                break;

            case HELVETICANEUEULTRALIGHT:
                fontName = "HelveticaNeueUltraLight.ttf";
                break;

            case HELVETICANEUELIGHT:
                fontName = "HelveticaNeueUltraLight.ttf";
                break;

            case HELVETICA:
                fontName = "HelveticaNeue.otf";
                break;
            default:
                fontName = "BebasNeue.otf";
        }

        return fontName;
    }

    public static Typeface getTypeface(Context c, String fontAssetPath) {
        // fontFolder is prepended to the asset name. createFromAsset reads the file from the app's
        // assets and throws a RuntimeException if it is missing.
        String path = fontFolder + fontAssetPath;
        return Typeface.createFromAsset(c.getAssets(), path);
    }

    public static Typeface getCustomFontLight(Context c){
        // This loads from the default face name but caches in a different field from getBebasFont,
        // so the same file can end up in two Typeface objects.
        if( customFontLight == null ) {
            customFontLight = getTypeface(c, getFontFaceName());
        }
        return customFontLight;
    }

    public static Typeface getHelveticaFont(Context c ){
        // Only the first call's Context is used to read the asset; later calls ignore c and return
        // the cached face.
        if( customFont == null ){
            customFont = getTypeface( c , getFontFaceName(HELVETICA) );
        }

        return customFont;
    }

    public static Typeface getHelveticaBoldFont( Context c ){
        if( customFontBold == null ){
            customFontBold = getTypeface( c , getFontFaceName(HELVETICANEUEBOLD) );
        }

        return customFontBold;
    }

    public static Typeface getHelveticaLightFont( Context c ){
        if( customFontHelveticaLight == null ){
            // This uses HELVETICANEUEULTRALIGHT, whose file name matches the one
            // HELVETICANEUELIGHT returns.
            customFontHelveticaLight = getTypeface( c , getFontFaceName(HELVETICANEUEULTRALIGHT) );
        }

        return customFontHelveticaLight;
    }

    /**
     * Cached in customFontBebas and loaded from the default face name, BebasNeue.otf.
     */
    public static Typeface getBebasFont( Context c ){
        if( customFontBebas == null ){
            customFontBebas = getTypeface( c , getFontFaceName() );
        }

        return customFontBebas;
    }

    public static void setCustomFontLightToTextView(Context c,TextView v){
        // Each setter loads its face on first use through its getter, so the first call does asset
        // I/O on the calling thread.
        v.setTypeface(getCustomFontLight(c));
    }

    public static void setHelveticaToTextView( Context c , TextView v ){
        v.setTypeface( getHelveticaFont(c) );
    }

    public static void setHelveticaBoldToTextView( Context c , TextView v ){
        v.setTypeface( getHelveticaBoldFont(c) );
    }

    public static void setHelveticaLightToTextView( Context c , TextView v ){
        v.setTypeface( getHelveticaLightFont(c) );
    }

    public static void setBebasToTextView( Context c , TextView v ){
        v.setTypeface( getBebasFont(c) );
    }

}
