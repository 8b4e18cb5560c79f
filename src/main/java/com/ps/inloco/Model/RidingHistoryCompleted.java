/*
 * Carries one completed ride as plain fields filled one by one, with no checks or conversion. Most
 * values, including costs, distances and counts, stay Strings exactly as set; only status, invoice
 * and aDistance are numbers, and each getter hands back the last value its setter stored.
 */
package com.ps.inloco.Model;

/**
 * One completed ride from the RideHistoryCompleted reply. aDistance is a boxed Double that stays
 * null when the reply has no actual distance.
 */
public class RidingHistoryCompleted {

    private String rideDate;
    private String rideTime;
    private String code;
    /**
     * A primitive int, so it reads 0 until setStatus runs.
     */
    private int status;
    private String pickupLoc;
    private String dropLoc;
    private String customerFName;
    private String customerLName;
    private String baseCost;
    /**
     * Unlike aDistance this is a primitive double, so a ride whose invoice was never set reads 0.0
     * and looks the same as a zero invoice.
     */
    private double invoice;
    private Double aDistance;
    private String via1Loc;
    private String via2Loc;
    private String via3Loc;
    private String rideNote;
    private String rDistance;
    private String eTA;
    private String flightNo;
    private String luggage;
    private String noofPassenger;
    private String commission;
    private String payment;
    private String dRName;
    private String dStatus;
    private String colour;

    public void setRideDate(String rideDate) {
        this.rideDate = rideDate;
    }

    public void setRideTime(String rideTime) {
        this.rideTime = rideTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPickupLoc(String pickupLoc) {
        this.pickupLoc = pickupLoc;
    }

    public String getPickupLoc() {
        return pickupLoc;
    }

    public void setDropLoc(String dropLoc) {
        this.dropLoc = dropLoc;
    }

    public String getDropLoc() {
        return dropLoc;
    }

    public void setCustomerFName(String customerFName) {
        this.customerFName = customerFName;
    }

    public String getCustomerFName() {
        return customerFName;
    }

    public void setCustomerLName(String customerLName) {
        this.customerLName = customerLName;
    }

    public String getCustomerLName() {
        return customerLName;
    }

    /**
     * baseCost is text while invoice is a double, so showing or adding them together needs
     * Double.parseDouble on this one, which throws NumberFormatException on empty or non-numeric
     * text.
     */
    public void setBaseCost(String baseCost) {
        this.baseCost = baseCost;
    }

    public String getBaseCost() {
        return baseCost;
    }

    public void setInvoice(double invoice) {
        this.invoice = invoice;
    }

    public double getInvoice() {
        return invoice;
    }

    /**
     * Takes a primitive double and boxes it, so once set the field can never return to null
     * through this class.
     */
    public void setaDistance(double aDistance) {
        this.aDistance = aDistance;
    }

    /**
     * A caller unboxing this into a double, as in double d = ride.getaDistance(), gets a
     * NullPointerException when it was never set; check for null first.
     */
    public Double getaDistance() {
        return aDistance;
    }

    /**
     * The three via fields are independent; any of them may be null while a later one is set, so a
     * caller listing stops should check each.
     */
    public void setVia1Loc(String via1Loc) {
        this.via1Loc = via1Loc;
    }

    public String getVia1Loc() {
        return via1Loc;
    }

    public void setVia2Loc(String via2Loc) {
        this.via2Loc = via2Loc;
    }

    public String getVia2Loc() {
        return via2Loc;
    }

    public void setVia3Loc(String via3Loc) {
        this.via3Loc = via3Loc;
    }

    public String getVia3Loc() {
        return via3Loc;
    }

    public void setRideNote(String rideNote) {
        this.rideNote = rideNote;
    }

    public String getRideNote() {
        return rideNote;
    }

    /**
     * rDistance is text, unlike aDistance, and the two are kept separately; a caller comparing
     * them must parse this one first.
     */
    public void setrDistance(String rDistance) {
        this.rDistance = rDistance;
    }

    public String getrDistance() {
        return rDistance;
    }

    public void seteTA(String eTA) {
        this.eTA = eTA;
    }

    public String geteTA() {
        return eTA;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setLuggage(String luggage) {
        this.luggage = luggage;
    }

    public String getLuggage() {
        return luggage;
    }

    public void setNoofPassenger(String noofPassenger) {
        this.noofPassenger = noofPassenger;
    }

    public String getNoofPassenger() {
        return noofPassenger;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCommission() {
        return commission;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPayment() {
        return payment;
    }

    public void setdRName(String dRName) {
        this.dRName = dRName;
    }

    public void setdStatus(String dStatus) {
        this.dStatus = dStatus;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }
}
