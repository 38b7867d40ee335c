/*
 * Holds res, resDesc, count, an ObjEntity and a PageListVoEntity as a plain mutable container.
 * Each setter stores its argument unchanged and each getter returns the stored value, so nothing
 * is validated, copied or defaulted. Unset object fields stay null and the ints stay 0.
 */
package com.quadefen.entity.article;

public class Article {
    private int res;
    private ObjEntity obj;
    private int count;
    private PageListVoEntity pageListVo;
    private String resDesc;

    public void setRes(int res) {
        this.res = res;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPageListVo(PageListVoEntity pageListVo) {
        this.pageListVo = pageListVo;
    }

    public int getRes() {
        return res;
    }

    public ObjEntity getObj() {
        return obj;
    }

    public int getCount() {
        return count;
    }

    public PageListVoEntity getPageListVo() {
        return pageListVo;
    }

    public String getResDesc() {
        return resDesc;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }
}
