/*
 * Enumerates SIM card choices with integer ids 0 to 3, and getTypeById maps an id back to its
 * constant, falling back to USE_DEFAULT for any id not listed, such as -1 or 4.
 */
package com.ua.selvirex.contacthdwidgets.enums;

public enum SimCardGeneralSettingsType {
    USE_DEFAULT(0), SIM_1(1), SIM_2(2), ABLE_TO_SET(3);

    private int settingId;

    SimCardGeneralSettingsType(int settingId) {
        this.settingId = settingId;
    }

    public int getSettingId() {
        return settingId;
    }

    public static SimCardGeneralSettingsType getTypeById(int id) {
        SimCardGeneralSettingsType type = USE_DEFAULT;
        for (SimCardGeneralSettingsType simCardGeneralSettingsType : values()) {
            if (simCardGeneralSettingsType.getSettingId() == id) {
                type = simCardGeneralSettingsType;
                break;
            }
        }
        return type;
    }
}
