/*
 * A mutable holder for the OAID, a flag for whether to save it, and a limit state kept as a
 * string. Fields stay null and false until their setters run, and nothing here synchronizes
 * access.
 */
package com.reyun.solar.engine.infos;

public class DeviceInfo {
    private String oaid;
    private boolean saveOaid;
    private String oaidLimitSolarEngineState;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public boolean isSaveOaid() {
        return saveOaid;
    }

    public void setSaveOaid(boolean saveOaid) {
        this.saveOaid = saveOaid;
    }

    public String getOaidLimitSolarEngineState() {
        return oaidLimitSolarEngineState;
    }

    public void setOaidLimitSolarEngineState(String oaidLimitSolarEngineState) {
        this.oaidLimitSolarEngineState = oaidLimitSolarEngineState;
    }
}
