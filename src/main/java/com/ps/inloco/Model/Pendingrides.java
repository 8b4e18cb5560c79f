/*
 * Carries one pending ride as plain fields, filled through the setters one value at a time;
 * nothing is checked or converted, so each getter returns exactly what its setter last received.
 * The id is the one int field and reads 0 until setId runs; every String field reads null until
 * set, and empty or null text is stored as it comes.
 */
package com.ps.inloco.Model;

/**
 * One ride request from the PendingRide reply. Values are kept as the reply's text, except the id.
 */
public class Pendingrides {

    /**
     * A primitive int, so a record whose id was never set cannot be told apart from one with id 0.
     */
    private int id;
    private String code;
    private String pickuploc;
    private String plat;
    private String plong;
    private String droploc;
    private String dlat;
    private String dlong;
    private String rdistance;
    private String rtime;
    private String etp;
    private String eta;
    private String newdate;
    private String newtime;
    private String custfname;
    private String custlname;
    private String custcontact;
    private String custemail;
    private String basecost;
    private String ratemin;
    private String distancepermile;
    private String cancelrate;
    private String payment;
    private String ridedate;
    private String status;
    private String dstatus;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setPickuploc(String pickuploc) {
        this.pickuploc = pickuploc;
    }

    /**
     * plat and plong are kept as text, not numbers; a caller that needs them as numbers must parse
     * them, and Double.parseDouble throws NumberFormatException on empty or non-numeric text and
     * NullPointerException on null.
     */
    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlong(String plong) {
        this.plong = plong;
    }

    public String getPlong() {
        return plong;
    }

    public void setDroploc(String droploc) {
        this.droploc = droploc;
    }

    public void setDlat(String dlat) {
        this.dlat = dlat;
    }

    public void setDlong(String dlong) {
        this.dlong = dlong;
    }

    public void setRdistance(String rdistance) {
        this.rdistance = rdistance;
    }

    /**
     * Returns the text given to setRdistance unchanged; no rounding or parsing happens here.
     */
    public String getRdistance() {
        return rdistance;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public void setEtp(String etp) {
        this.etp = etp;
    }

    public String getEtp() {
        return etp;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    /**
     * Date and time arrive as two separate strings and are never combined here, so sorting or
     * comparing rides by when they happen is left to the caller.
     */
    public void setNewdate(String newdate) {
        this.newdate = newdate;
    }

    public String getNewdate() {
        return newdate;
    }

    public void setNewtime(String newtime) {
        this.newtime = newtime;
    }

    public String getNewtime() {
        return newtime;
    }

    public void setCustfname(String custfname) {
        this.custfname = custfname;
    }

    public void setCustlname(String custlname) {
        this.custlname = custlname;
    }

    public void setCustcontact(String custcontact) {
        this.custcontact = custcontact;
    }

    public void setCustemail(String custemail) {
        this.custemail = custemail;
    }

    public void setBasecost(String basecost) {
        this.basecost = basecost;
    }

    public void setRatemin(String ratemin) {
        this.ratemin = ratemin;
    }

    public void setDistancepermile(String distancepermile) {
        this.distancepermile = distancepermile;
    }

    public void setCancelrate(String cancelrate) {
        this.cancelrate = cancelrate;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setRidedate(String ridedate) {
        this.ridedate = ridedate;
    }

    /**
     * ridedate is its own field, independent of newdate; setting one leaves the other as it was.
     */
    public String getRidedate() {
        return ridedate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDstatus(String dstatus) {
        this.dstatus = dstatus;
    }
}
