package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

/**
 * A fee item of the apply being edited: its amount, invoice count and the fee item itself.
 */
public class NoteEditBean implements Serializable {

    private String fee;
    private String invoiceNum;
    private AddProjectBean itemFeeDiyDTO;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public AddProjectBean getItemFeeDiyDTO() {
        return itemFeeDiyDTO;
    }

    public void setItemFeeDiyDTO(AddProjectBean itemFeeDiyDTO) {
        this.itemFeeDiyDTO = itemFeeDiyDTO;
    }

}
