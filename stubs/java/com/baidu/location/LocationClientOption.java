// Stand-in for Baidu location SDK's LocationClientOption: the LocationClient stand-in reads the phone's last known fix whatever the options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setNeedDeviceDirect(boolean needDirect) {
    }

    public void setTimeOut(int timeOut) {
    }

    public void setProdName(String prodName) {
    }
}
