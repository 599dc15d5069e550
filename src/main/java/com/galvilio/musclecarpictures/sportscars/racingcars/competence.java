/*
 * Parses one comma-separated ad configuration string into counts, a start and gap, a reward value,
 * a lowercased network name and an ad unit id, all defaulting to zero or empty.
 */
package com.galvilio.musclecarpictures.sportscars.racingcars;

public class competence {
    long userShare=0;
    long maxShows=0;
    long maxClicks=0;
    String network="";
    String adUnitId="";
    long start=0;
    long gap=0;
    long rewardMillis=0;

    /**
     * Expects "buena,nora,cpus,bowen,appealed,richter,benin,concrete" with spaces
     * removed. Fewer than eight fields, or a non-numeric value in the first six, leaves every
     * field at its default.
     */
    public competence(String adConfig) {
        String[] splitStr = adConfig.split(",");
        // Fields after the eighth are ignored.
        if (splitStr.length > 7) {
            if (isNumeric(splitStr[0].replace(" ",""))&&
                    isNumeric(splitStr[1].replace(" ",""))&&
                    isNumeric(splitStr[2].replace(" ",""))&&
                    isNumeric(splitStr[3].replace(" ",""))&&
                    isNumeric(splitStr[4].replace(" ",""))&&
                    isNumeric(splitStr[5].replace(" ",""))){


                userShare = Long.parseLong(splitStr[0].replace(" ",""));
                maxShows = Long.parseLong(splitStr[1].replace(" ",""));
                maxClicks = Long.parseLong(splitStr[2].replace(" ",""));
                start = Long.parseLong(splitStr[3].replace(" ",""));
                gap = Long.parseLong(splitStr[4].replace(" ",""));
                // gap is kept at 1 or more, so a modulo by it, as in takeTurn, never divides by
                // zero. For example, "3,5,2,1,0,0,admob,id" or a gap of -4 both give gap 1.
                if (gap<1){
                    gap=1;
                }
                rewardMillis = Long.parseLong(splitStr[5].replace(" ",""));
                // The last two fields are not validated. Spaces are removed, and network is
                // lowercased just as setNetwork lowercases its argument.
                network = splitStr[6].replace(" ","").toLowerCase();
                adUnitId = splitStr[7].replace(" ","");
            }


        }
    }

    /**
     * Accepts exactly what Long.parseLong accepts: an optional sign and digits within long range.
     * Empty text fails.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        }catch (NumberFormatException nfe){
            return false;
        }
        return true;
    }
}
