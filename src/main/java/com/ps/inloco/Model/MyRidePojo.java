/*
 * Holds one ride's details, mostly as strings, plus a boxed distance and a primitive status,
 * through plain getters and setters. Its one piece of logic turns the ride into a calendar event
 * for the week view. The ETP and ETA clock times become the event's start and end, both placed on
 * day 6 of the current month and year. The event is named after the pickup and drop locations and
 * colored with the application's shared color string.
 */
package com.ps.inloco.Model;

import android.graphics.Color;

import com.alamkanak.weekview.WeekViewEvent;
import com.ps.inloco.MainApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyRidePojo {


    /**
     * Ride, pickup, drop, invoice and customer details; the coordinates are strings too, so
     * callers must parse them before doing any arithmetic.
     */
    String Id,Code,PickupLoc,PLat,PLong,DropLoc,DLat,DLong,Invoice,Payment,CustomerId,
    CustomerFName,CustomerLName,CustomerContact,CustomerEmail ;

    /**
     * Boxed, so it is null until set, while the other distance, ADistance, is kept as a string.
     */
    Double RDistance ;

    /**
     * toWeekViewEvent reads ETP and ETA as clock times in HH:mm form; other formats fail to parse
     * there.
     */
    String RTime, ADistance,ATime,ETP,ETA, RHType ;

    String BaseCost,RatePMin,DistancePMile, CancelRate,DRName,MobileNo,Plate,TypeName,RideDate,RideTime;
    String DPickUpDate, DPickUptime, EndCancelDate, EndCanceltime;
    String DStatus, InvoiceDate, InvoiceTime, Colour, VehicleMake, VehicleModel, PCO_No,RegPlate;

    /**
     * Primitive, so it reads 0 when it was never set.
     */
    int Status ;


    public String getRegPlate() {
        return RegPlate;
    }

    public void setRegPlate(String regPlate) {
        this.RegPlate = regPlate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getPickupLoc() {
        return PickupLoc;
    }

    public void setPickupLoc(String pickupLoc) {
        PickupLoc = pickupLoc;
    }

    public String getPLat() {
        return PLat;
    }

    public void setPLat(String pLat) {
         PLat = pLat;
    }

    public String getPLong() {
        return PLong;
    }

    public void setPLong(String pLong) {
        PLong = pLong;
    }

    public String getDropLoc() {
        return DropLoc;
    }

    public void setDropLoc(String dropLoc) {
       DropLoc = dropLoc;
    }

    public String getDLat() {
        return DLat;
    }

    public void setDLat(String dLat) {
        DLat = dLat;
    }

    public String getDLong() {
        return DLong;
    }

    public void setDLong(String dLong) {
         DLong = dLong;
    }

    public String getInvoice() {
        return Invoice;
    }

    public void setInvoice(String invoice) {
        Invoice = invoice;
    }

    public String getPayment() {
        return Payment;
    }

    public void setPayment(String payment) {
        Payment = payment;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getCustomerFName() {
        return CustomerFName;
    }

    public void setCustomerFName(String customerFName) {
      CustomerFName = customerFName;
    }

    public String getCustomerLName() {
        return CustomerLName;
    }

    public void setCustomerLName(String customerLName) {
        CustomerLName = customerLName;
    }

    public String getCustomerContact() {
        return CustomerContact;
    }

    public void setCustomerContact(String customerContact) {
        CustomerContact = customerContact;
    }

    public String getCustomerEmail() {
        return CustomerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        CustomerEmail = customerEmail;
    }

    public Double getRDistance() {
        return RDistance;
    }

    public void setRDistance(Double rDistance) {
        RDistance = rDistance;
    }

    public String getRTime() {
        return RTime;
    }

    public void setRTime(String rTime) {
       RTime = rTime;
    }

    public String getADistance() {
        return ADistance;
    }

    public void setADistance(String aDistance) {
         ADistance = aDistance;
    }

    public String getATime() {
        return ATime;
    }

    public void setATime(String aTime) {
         ATime = aTime;
    }

    public String getETP() {
        return ETP;
    }

    public void setETP(String eTP) {
         ETP = eTP;
    }

    public String getETA() {
        return ETA;
    }

    public void setETA(String eTA) {
         ETA = eTA;
    }

    public String getRHType() {
        return RHType;
    }

    public void setRHType(String rHType) {
         RHType = rHType;
    }

    public String getBaseCost() {
        return BaseCost;
    }

    public void setBaseCost(String baseCost) {
            BaseCost = baseCost;
    }

    public String getRatePMin() {
        return RatePMin;
    }

    public void setRatePMin(String ratePMin) {
            RatePMin = ratePMin;
    }

    public String getDistancePMile() {
        return DistancePMile;
    }

    public void setDistancePMile(String distancePMile) {
         DistancePMile = distancePMile;
    }

    public String getCancelRate() {
        return CancelRate;
    }

    public void setCancelRate(String cancelRate) {
         CancelRate = cancelRate;
    }

    public String getDRName() {
        return DRName;
    }

    public void setDRName(String dRName) {
       DRName = dRName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
          MobileNo = mobileNo;
    }

    public String getPlate() {
        return Plate;
    }

    public void setPlate(String plate) {
        Plate = plate;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getRideDate() {
        return RideDate;
    }

    public void setRideDate(String rideDate) {
        RideDate = rideDate;
    }

    public String getRideTime() {
        return RideTime;
    }

    public void setRideTime(String rideTime) {
           RideTime = rideTime;
    }

    public String getDPickUpDate() {
        return DPickUpDate;
    }

    public void setDPickUpDate(String dPickUpDate) {
            DPickUpDate = dPickUpDate;
    }

    public String getDPickUptime() {
        return DPickUptime;
    }

    public void setDPickUptime(String dPickUptime) {
           DPickUptime = dPickUptime;
    }

    public String getEndCancelDate() {
        return EndCancelDate;
    }

    public void setEndCancelDate(String endCancelDate) {
            EndCancelDate = endCancelDate;
    }

    public String getEndCanceltime() {
        return EndCanceltime;
    }

    public void setEndCanceltime(String endCanceltime) {
          EndCanceltime = endCanceltime;
    }

    /**
     * Autoboxes the primitive field, so this never returns null, unlike the Integer status in the
     * dashboard status POJO.
     */
    public Integer getStatus() {
        return Status;
    }

    public void setStatus(int status) {
         Status = status;
    }

    public String getDStatus() {
        return DStatus;
    }

    public void setDStatus(String dStatus) {
       DStatus = dStatus;
    }

    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
            InvoiceDate = invoiceDate;
    }

    public String getInvoiceTime() {
        return InvoiceTime;
    }

    public void setInvoiceTime(String invoiceTime) {
           InvoiceTime = invoiceTime;
    }

    public String getColour() {
        return Colour;
    }

    public void setColour(String colour) {
          Colour = colour;
    }

    public String getVehicleMake() {
        return VehicleMake;
    }

    public void setVehicleMake(String vehicleMake) {
            VehicleMake = vehicleMake;
    }

    public String getVehicleModel() {
        return VehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        VehicleModel = vehicleModel;
    }

    public String getPCO_No() {
        return PCO_No;
    }

    public void setPCO_No(String pcoNo) {
         PCO_No = pcoNo;
    }

    /**
     * Builds start and end Calendars from ETP and ETA on one fixed day and wraps them in a new
     * event.
     */
    public WeekViewEvent toWeekViewEvent() {

        // A pattern with only hours and minutes yields a Date on the epoch day at that time in the
        // default time zone, with zero seconds; only the hour and minute are used below.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Both start as the current instant, so a time that fails to parse falls back to now, and
        // the error is only printed.
        Date date1 = new Date();
        Date date2 = new Date();

        try {
            date1 = sdf.parse(this.getETP());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = sdf.parse(this.getETA());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        Calendar c1 = (Calendar) cal.clone();
        // The year and month are replaced with the current ones and the day is forced to 6, while
        // the parsed hour and minute are kept; e.g. ETP 09:30 gives 09:30 on the 6th of this
        // month.
        c1.setTimeInMillis(date1.getTime());
        c1.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        c1.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        c1.set(Calendar.DATE, 6);
        // c2 takes ETA's clock time, then copies c1's year, month and day, so both ends fall on
        // the same date: ETP 09:30 and ETA 10:15 make a 45-minute event.
        Calendar c2 = (Calendar) c1.clone();
        c2.setTimeInMillis(date2.getTime());
        c2.set(Calendar.YEAR, c1.get(Calendar.YEAR));
        c2.set(Calendar.MONTH, c1.get(Calendar.MONTH));
        c2.set(Calendar.DATE, c1.get(Calendar.DATE));

        WeekViewEvent event = new WeekViewEvent();

        // The name is the pickup and drop locations joined by one space.
        event.setName( this.getPickupLoc() + " " + this.getDropLoc());
        event.setStartTime(c1);
        event.setEndTime(c2);
        // Color.parseColor throws IllegalArgumentException if the shared string is not a color
        // format it recognises.
        event.setColor(Color.parseColor(MainApplication.getColor()));
        return event;
    }

}
