/*
 * Process-wide singleton that holds the last ServiceCenterBean and a success flag, so one caller
 * can store them and others can read them later. Both values are plain fields with direct getters
 * and setters.
 */
package com.galroren.layout.database;

import com.galroren.layout.bean.ServiceCenterBean;

public class ServiceCenterHelper {

    /**
     * volatile so that a thread which sees a non-null value after the unlocked check also sees a
     * fully built object.
     */
    private static volatile ServiceCenterHelper mInstance = null;

    private ServiceCenterHelper() {
    }

    private ServiceCenterBean serviceCenterBean = null;

    /**
     * Stays false until a caller sets it explicitly.
     */
    private boolean isServiceCenterSuccess = false;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads that both passed the first check from creating two instances.
     */
    public static ServiceCenterHelper getInstance() {
        if (mInstance == null) {
            synchronized (ServiceCenterHelper.class) {
                if (mInstance == null) {
                    mInstance = new ServiceCenterHelper();
                }
            }
        }
        return mInstance;
    }

    public boolean isServiceCenterSuccess() {
        return isServiceCenterSuccess;
    }

    public void setServiceCenterSuccess(boolean serviceCenterSuccess) {
        isServiceCenterSuccess = serviceCenterSuccess;
    }

    public ServiceCenterBean getServiceCenterBean() {
        return serviceCenterBean;
    }

    public void setServiceCenterBean(ServiceCenterBean serviceCenterBean) {
        this.serviceCenterBean = serviceCenterBean;
    }
}
