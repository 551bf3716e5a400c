package com.neusoft.gopayxz.orderscan.data;

/**
 * Answer to a code lookup: the order behind the code.
 */
public class QrResult {

    private MedStoreOrderEntity medStoreOrderEntity;

    public MedStoreOrderEntity getMedStoreOrderEntity() {
        return medStoreOrderEntity;
    }

    public void setMedStoreOrderEntity(MedStoreOrderEntity medStoreOrderEntity) {
        this.medStoreOrderEntity = medStoreOrderEntity;
    }
}
