package com.galvilio.musclecarpictures.sportscars.racingcars;

public class competence {
    long buena=0;
    long nora=0;
    long cpus=0;
    String benin="";
    String concrete="";
    long bowen=0;
    long appealed=0;
    long richter=0;

    /**
     * Expects "buena,nora,cpus,bowen,appealed,richter,benin,concrete" with spaces
     * removed. Fewer than eight fields, or a non-numeric value in the first six, leaves every
     * field at its default.
     */
    public competence(String adConfig) {
        String[] splitStr = adConfig.split(",");
        if (splitStr.length > 7) {
            if (isNumeric(splitStr[0].replace(" ",""))&&
                    isNumeric(splitStr[1].replace(" ",""))&&
                    isNumeric(splitStr[2].replace(" ",""))&&
                    isNumeric(splitStr[3].replace(" ",""))&&
                    isNumeric(splitStr[4].replace(" ",""))&&
                    isNumeric(splitStr[5].replace(" ",""))){


                buena = Long.parseLong(splitStr[0].replace(" ",""));
                nora = Long.parseLong(splitStr[1].replace(" ",""));
                cpus = Long.parseLong(splitStr[2].replace(" ",""));
                bowen = Long.parseLong(splitStr[3].replace(" ",""));
                appealed = Long.parseLong(splitStr[4].replace(" ",""));
                // For example, "0" or "-5" becomes 1.
                if (appealed<1){
                    appealed=1;
                }
                richter = Long.parseLong(splitStr[5].replace(" ",""));
                benin = splitStr[6].replace(" ","").toLowerCase();
                concrete = splitStr[7].replace(" ","");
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
