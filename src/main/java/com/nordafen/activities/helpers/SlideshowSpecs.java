/*
 * Parses a slideshow description of the form folder[:duration[:radioUrl]] into public fields,
 * where the folder may begin with a brace prefix. For example "{X(Fade)20}Photos:-8" gives no
 * banner, animation "Fade", 20 slides (subject to the minimum), folder "Photos", an 8 second
 * interval and manual start.
 */
package com.nordafen.activities.helpers;

import com.nordafen.utils.G;

public class SlideshowSpecs {

    public String sFolder;
    public String sAnimationMode;
    public int iMaxSlides;
    public boolean bNoBanner = false;
    public int    iInterval;
    public boolean bAutoStart = false;
    public String sRadioUrl;
    //*******************************************************************************************************************
    //*************SlideshowSpecs                                       ****************************************************
    //*******************************************************************************************************************
    public SlideshowSpecs(String sSpecs ){

        // The limit of 3 keeps any colons inside the radio URL together in the third part.
        String[] arSlidShow = sSpecs.split(":", 3);
         sFolder = arSlidShow[0];
         sRadioUrl = arSlidShow.length >= 3 ? arSlidShow[2] : "";
         String sDuration = arSlidShow.length >= 2 ? arSlidShow[1] : null;




        String sMax;
        //assume no banner set
        iMaxSlides = G.EXTRA_SLIDESHOW_MAX_SLIDES_DEFAULT;
        sAnimationMode = "No Animation";
        // Inside the braces an optional X turns off the banner, an optional (mode) sets the
        // animation, and the rest is the slide count; 0 selects the largest count, and values
        // below the minimum are raised to it.
        if ( sFolder.startsWith("{")){
            int iX = sFolder.indexOf("}");
            if (iX != -1){
                try {
                    sMax = sFolder.substring(1, iX);
                    if ( sMax.startsWith("X")) {
                        bNoBanner = true;
                        sMax = sMax.substring("X".length() );
                    }
                    if ( sMax.startsWith("(")){
                        int iAnEnd = sMax.indexOf(")");
                        if ( iAnEnd != -1 ) {
                            sAnimationMode = sMax.substring(1, iAnEnd);
                            sMax = sMax.substring(iAnEnd + 1 );
                        }
                    }
                    // A non-numeric count keeps the default count but also keeps any banner and
                    // animation settings already read.
                    iMaxSlides = Integer.parseInt( sMax );
                    if ( iMaxSlides == 0)
                        iMaxSlides = G.EXTRA_SLIDESHOW_MAX_SLIDES_MAX;
                    else if ( iMaxSlides < G.SLIDESHOW_MAX_SLIDES_MIN)
                        iMaxSlides = G.SLIDESHOW_MAX_SLIDES_MIN;
                } catch (NumberFormatException nfe){
                }
                // The brace prefix is removed whenever a closing brace exists, even if the count
                // failed to parse; without a closing brace the folder stays whole.
                sFolder = sFolder.substring(iX+1);                      //'{123}Nordafen/...
            }
        }
        //assume auto start with a 5 second interval; a negative duration means manual start

        iInterval = 5;
        bAutoStart = true;
        // A missing, zero or non-numeric duration keeps the 5 second default with auto start; a
        // negative one such as -8 gives 8 seconds and manual start.
        if (sDuration != null) {
            try {
                iInterval = Integer.parseInt(sDuration);
                if ( iInterval < 0 ){
                    iInterval = -iInterval;
                    bAutoStart = false;
                } else if (iInterval == 0)
                    iInterval = 5;
            } catch (NumberFormatException nfe) {
            }
        }



    }
}
