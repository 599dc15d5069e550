/*
 * Plain holder that Gson fills from the stored "glibc" JSON. String fields stay null and long
 * fields 0 when the JSON lacks them. isdn31, isdn32 and isdn41 each feed a competence constructor.
 */
package com.galvilio.musclecarpictures.sportscars.racingcars;

/**
 * Configuration read with Gson from the stored "glibc" JSON.
 */
public class soaring {
    public String isdn11;
    public String isdn12;
    public String isdn21;
    public String isdn31;
    public String isdn32;
    public String isdn22;
    public String isdn41;
    public String isdn42;
    public String fema;
    public long togo;
    public long diaz;
    public long folders;
    public long integers;
    public String cues;
    public long coventry;
    public String montreal;
    public String viking;
}
