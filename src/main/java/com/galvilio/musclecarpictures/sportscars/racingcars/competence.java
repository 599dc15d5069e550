package com.galvilio.musclecarpictures.sportscars.racingcars;

public class competence {
    long percent=0;
    long reference=0;
    long num=0;
    String tag="";
    String targetNetwork="";
    long placement=0;
    long impressions=0;
    long clicks=0;

    /**
     * Expects "percent,reference,num,placement,impressions,clicks,tag,network" with spaces
     * removed. Fewer than eight fields, or a non-numeric value in the first three, leaves every
     * field at its default.
     */
    public competence(String adConfig) {
        String[] splitStr = adConfig.split(",");
        if (splitStr.length > 7) {
            if (isNumeric(splitStr[0].replace(" ",""))&&
                    isNumeric(splitStr[1].replace(" ",""))&&
                    isNumeric(splitStr[2].replace(" ",""))&&
                    !splitStr[3].replace(" ","").equals("")&&
                    !splitStr[4].replace(" ","").equals("")){


                percent = Long.parseLong(splitStr[0].replace(" ",""));
                reference = Long.parseLong(splitStr[1].replace(" ",""));
                num = Long.parseLong(splitStr[2].replace(" ",""));
                // Fields 3 to 5 are not checked as numbers, so a non-numeric value throws
                // NumberFormatException from the constructor.
                placement = Long.parseLong(splitStr[3].replace(" ",""));
                impressions = Long.parseLong(splitStr[4].replace(" ",""));
                // For example, "0" or "-5" becomes 1.
                if (impressions<1){
                    impressions=1;
                }
                clicks = Long.parseLong(splitStr[5].replace(" ",""));
                tag = splitStr[6].replace(" ","").toLowerCase();
                targetNetwork = splitStr[7].replace(" ","");
            }


        }
    }

    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        }catch (NumberFormatException nfe){
            return false;
        }
        return true;
    }
}
