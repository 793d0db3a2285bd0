// Stand-in for the cheshouye traffic-violation SDK (com.cheshouye.api.client.json.CarInfo), which no registry
// here serves: the car a violation query is about. Obfuscated accessors as the callers write them:
// a = plate number (chepai_no), b = frame number (chejia_no), c = engine number (engine_no).
package com.cheshouye.api.client.json;

import java.io.Serializable;

public class CarInfo implements Serializable {

    private String chepaiNo;
    private String chejiaNo;
    private String engineNo;

    public String a() {
        return chepaiNo;
    }

    public void a(String chepaiNo) {
        this.chepaiNo = chepaiNo;
    }

    public String b() {
        return chejiaNo;
    }

    public void b(String chejiaNo) {
        this.chejiaNo = chejiaNo;
    }

    public String c() {
        return engineNo;
    }

    public void c(String engineNo) {
        this.engineNo = engineNo;
    }
}
