/*
 * Extends a leg with two short values from the ArrvLTV and DeptLTV keys. Gson fills them along
 * with the inherited stations, flight designator and times, and each reads 0 when absent.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

public class BWSInventoryLegBean extends BWSLegBean {

    @SerializedName("ArrvLTV")
    private short arrvLTV;

    @SerializedName("DeptLTV")
    private short deptLTV;

    public short getArrvLTV() {
        return arrvLTV;
    }

    public void setArrvLTV(short arrvLTV) {
        this.arrvLTV = arrvLTV;
    }

    public short getDeptLTV() {
        return deptLTV;
    }

    public void setDeptLTV(short deptLTV) {
        this.deptLTV = deptLTV;
    }

}
