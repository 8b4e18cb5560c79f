/*
 * Keeps one process-wide store of driver, ride, vehicle and location values in public static
 * fields, paired with static getters and setters. The accessors read or assign the field directly,
 * with no checks, conversion or copying. Any code in the process can use either the accessors or
 * the fields themselves, so a value set on one screen is seen by all later readers until it is
 * overwritten. The fields are not saved anywhere by this class: they start at Java defaults (0,
 * 0.0, false, null) each time the process starts. On creation, the application also starts two
 * service classes from the Service package.
 */
package com.ps.inloco;

import android.app.Application;
import android.content.Intent;

import com.ps.inloco.Model.MyRidePojo;
import com.ps.inloco.Service.MyFirebaseInstanceIDService;
import com.ps.inloco.Service.MyFirebaseMessagingService;

import java.util.ArrayList;

/**
 * When used as the application class, Android creates one instance per process and calls its
 * onCreate before any activity is created. The shared state lives in static fields, not on that
 * instance.
 */
public class MainApplication extends Application {
  /**
   * Both read 0.0 until first set, and 0.0 is also a storable value, so a caller cannot tell unset
   * from set by the value alone.
   */
  public static double longitude, Latitude;
  /**
   * These ints start at 0, and their setters accept any int, including negatives, without range
   * checks.
   */
  public static int driverstatus, CountOFRide, HourDistace, minDistance, listposition;
  /**
   * Kept as a double, unlike the String ride values further down, so it starts at 0.0 rather than
   * null.
   */
  public static double mRideDistance;
  /**
   * These Strings stay null until set, so a caller that compares them with equals must handle null
   * first.
   */
  public static String DriverCurrentStatus, rideIdfromDashboard, notificationAccepted;
  /**
   * This is a boxed Long, not a long, so it stays null until setStartTIME runs, and unboxing it
   * before then throws NullPointerException.
   */
  public static Long startTIME;
  /**
   * These flags start false, so a getter that is read before any setter runs reports false.
   */
  public static boolean isDASHBOARD, Cust_ID_from_rideadapter, Cust_ID_from_OnCLick_Currnt_ride;
  public static boolean rideExistsOrnot;
  public static boolean iSFirstStart_Time;
  public static boolean check_one_time, change_LatLong_onStart_Trip;
  public static String mRideCustId;
  public static String mRideId;
  /**
   * The ride's D and P locations and their coordinates are Strings, stored and returned as given,
   * without parsing or format checks.
   */
  public static String mRideDLocation;
  public static String mRideDLat;
  public static String customerContact;
  public static String mRideDLong;
  public static String mRidePLocation;
  public static String mRidePLAT;
  public static String mRidePLONG;
  public static String mRideInvoice;
  public static String mRPayment;
  public static String mRideBaseCOst;
  public static String mEtp;
  public static String MRIdeRateMin;
  public static String mRideDIstPerMile, mRideCAncelRT;
  public static String mCustFname;
  public static boolean not_clickable;
  public static String mETA;
  public static String mMobileno_one;
  public static String DRName;
  /**
   * These are driver and vehicle details, written one by one through separate setters, so a reader
   * can see a mix of old and new values while they are being filled in.
   */
  public static String email, color, model, reg_no, pco, carmake, link, City, address, driverId;
  /**
   * This field holds a reference to whatever list the setter was given, and it stays null until
   * then.
   */
  public static ArrayList<MyRidePojo> myrideArrayLis;
  public static String IsSetBck, networCheck, moderide;

  public static String getModeride() {
    return moderide;
  }

  public static void setModeride(String moderide) {
    MainApplication.moderide = moderide;
  }

  public static String getNetworCheck() {
    return networCheck;
  }

  public static void setNetworCheck(String networCheck) {
    MainApplication.networCheck = networCheck;
  }

  public static boolean isCust_ID_from_rideadapter() {
    return Cust_ID_from_rideadapter;
  }

  public static boolean isCheck_one_time() {
    return check_one_time;
  }

  public static void setCheck_one_time(boolean check_one_time) {
    MainApplication.check_one_time = check_one_time;
  }

  public static boolean isChange_LatLong_onStart_Trip() {
    return change_LatLong_onStart_Trip;
  }

  public static void setChange_LatLong_onStart_Trip(boolean change_LatLong_onStart_Trip) {
    MainApplication.change_LatLong_onStart_Trip = change_LatLong_onStart_Trip;
  }

  public static void setCust_ID_from_rideadapter(boolean cust_ID_from_rideadapter) {
    Cust_ID_from_rideadapter = cust_ID_from_rideadapter;
  }

  public static boolean isCust_ID_from_OnCLick_Currnt_ride() {
    return Cust_ID_from_OnCLick_Currnt_ride;
  }

  public static void setCust_ID_from_OnCLick_Currnt_ride(
      boolean cust_ID_from_OnCLick_Currnt_ride) {
    Cust_ID_from_OnCLick_Currnt_ride = cust_ID_from_OnCLick_Currnt_ride;
  }

  /**
   * This method has the same name as the field it returns, which Java allows because methods and
   * fields are looked up separately.
   */
  public static boolean isDASHBOARD() {
    return isDASHBOARD;
  }

  public static void setIsDASHBOARD(boolean isDASHBOARD) {
    MainApplication.isDASHBOARD = isDASHBOARD;
  }

  public static String getRideIdfromDashboard() {
    return rideIdfromDashboard;
  }

  public static void setRideIdfromDashboard(String rideIdfromDashboard) {
    MainApplication.rideIdfromDashboard = rideIdfromDashboard;
  }

  public static String getNotificationAccepted() {
    return notificationAccepted;
  }

  public static void setNotificationAccepted(String notificationAccepted) {
    MainApplication.notificationAccepted = notificationAccepted;
  }

  public static String getIsSetBck() {
    return IsSetBck;
  }

  public static void setIsSetBck(String isSetBck) {
    IsSetBck = isSetBck;
  }

  /**
   * This returns the stored list object itself, so changes made through the returned list also
   * change the list that every other holder sees.
   */
  public static ArrayList<MyRidePojo> getMyrideArrayLis() {
    return myrideArrayLis;
  }

  public static int getListposition() {
    return listposition;
  }

  public static void setListposition(int listposition) {
    MainApplication.listposition = listposition;
  }

  public static double getmRideDistance() {
    return mRideDistance;
  }

  public static void setmRideDistance(double mRideDistance) {
    MainApplication.mRideDistance = mRideDistance;
  }

  /**
   * This returns the boxed value unchanged, so the result is null before setStartTIME is called.
   */
  public static Long getStartTIME() {
    return startTIME;
  }

  public static void setStartTIME(Long startTIME) {
    MainApplication.startTIME = startTIME;
  }

  /**
   * This method shares its name with the boolean field and simply returns it. The matching setter
   * below also returns the value.
   */
  public static boolean iSFirstStart_Time() {
    return iSFirstStart_Time;
  }

  /**
   * This stores the flag and returns the argument, so a caller can set and test in one expression.
   * For example, if (setiSFirstStart_Time(true)) both stores true and enters the branch.
   */
  public static boolean setiSFirstStart_Time(boolean iSFirstStart_Time) {
    MainApplication.iSFirstStart_Time = iSFirstStart_Time;
    return iSFirstStart_Time;
  }

  /**
   * driverstatus (int) and DriverCurrentStatus (String) are separate fields, so setting one leaves
   * the other unchanged.
   */
  public static int getDriverstatus() {
    return driverstatus;
  }

  public static void setDriverstatus(int driverstatus) {
    MainApplication.driverstatus = driverstatus;
  }

  public static String getDriverCurrentStatus() {
    return DriverCurrentStatus;
  }

  public static void setDriverCurrentStatus(String driverCurrentStatus) {
    DriverCurrentStatus = driverCurrentStatus;
  }

  public static double getLongitude() {
    return longitude;
  }

  /**
   * Longitude and latitude are set by separate calls. A reader between setLongitude and
   * setLatitude sees the new longitude with the old latitude.
   */
  public static void setLongitude(double longitude) {
    MainApplication.longitude = longitude;
  }

  public static double getLatitude() {
    return Latitude;
  }

  public static void setLatitude(double latitude) {
    Latitude = latitude;
  }

  public static int getCountOFRide() {
    return CountOFRide;
  }

  public static void setCountOFRide(int countOFRide) {
    CountOFRide = countOFRide;
  }

  public static int getHourDistace() {
    return HourDistace;
  }

  public static void setHourDistace(int hourDistace) {
    HourDistace = hourDistace;
  }

  public static int getMinDistance() {
    return minDistance;
  }

  public static void setMinDistance(int minDistance) {
    MainApplication.minDistance = minDistance;
  }

  /**
   * The matching getter, isRideExistsOrnot, comes after setDriverId. Both act on the same static
   * flag.
   */
  public static void setRideExistsOrnot(boolean rideExistsOrnot) {
    MainApplication.rideExistsOrnot = rideExistsOrnot;
  }

  public static String getmRideCustId() {
    return mRideCustId;
  }

  public static void setmRideCustId(String mRideCustId) {
    MainApplication.mRideCustId = mRideCustId;
  }

  public static String getmRideId() {
    return mRideId;
  }

  public static void setmRideId(String mRideId) {
    MainApplication.mRideId = mRideId;
  }

  public static String getmRideDLocation() {
    return mRideDLocation;
  }

  public static void setmRideDLocation(String mRideDLocation) {
    MainApplication.mRideDLocation = mRideDLocation;
  }

  public static String getmRideDLat() {
    return mRideDLat;
  }

  public static void setmRideDLat(String mRideDLat) {
    MainApplication.mRideDLat = mRideDLat;
  }

  public static String getCustomerContact() {
    return customerContact;
  }

  /**
   * The parameter name differs from the field, but the value is stored in customerContact and
   * returned by getCustomerContact.
   */
  public static void setCustomerContact(String customernum) {
    MainApplication.customerContact = customernum;
  }

  public static String getmRideDLong() {
    return mRideDLong;
  }

  public static void setmRideDLong(String mRideDLong) {
    MainApplication.mRideDLong = mRideDLong;
  }

  public static String getmRidePLocation() {
    return mRidePLocation;
  }

  public static void setmRidePLocation(String mRidePLocation) {
    MainApplication.mRidePLocation = mRidePLocation;
  }

  public static String getmRidePLAT() {
    return mRidePLAT;
  }

  public static void setmRidePLAT(String mRidePLAT) {
    MainApplication.mRidePLAT = mRidePLAT;
  }

  public static String getmRidePLONG() {
    return mRidePLONG;
  }

  public static void setmRidePLONG(String mRidePLONG) {
    MainApplication.mRidePLONG = mRidePLONG;
  }

  public static String getmRideInvoice() {
    return mRideInvoice;
  }

  public static void setmRideInvoice(String mRideInvoice) {
    MainApplication.mRideInvoice = mRideInvoice;
  }

  public static String getmRPayment() {
    return mRPayment;
  }

  public static void setmRPayment(String mRPayment) {
    MainApplication.mRPayment = mRPayment;
  }

  /**
   * Cost and rate values are Strings, so no arithmetic, rounding or currency handling happens in
   * this class.
   */
  public static String getmRideBaseCOst() {
    return mRideBaseCOst;
  }

  public static void setmRideBaseCOst(String mRideBaseCOst) {
    MainApplication.mRideBaseCOst = mRideBaseCOst;
  }

  public static String getmEtp() {
    return mEtp;
  }

  public static void setmEtp(String mEtp) {
    MainApplication.mEtp = mEtp;
  }

  public static String getMRIdeRateMin() {
    return MRIdeRateMin;
  }

  public static void setMRIdeRateMin(String mRIdeRateMin) {
    MRIdeRateMin = mRIdeRateMin;
  }

  public static String getmRideCAncelRT() {
    return mRideCAncelRT;
  }

  public static void setmRideCAncelRT(String mRideCAncelRT) {
    MainApplication.mRideCAncelRT = mRideCAncelRT;
  }

  public static String getmRideDIstPerMile() {
    return mRideDIstPerMile;
  }

  public static void setmRideDIstPerMile(String mRideDIstPerMile) {
    MainApplication.mRideDIstPerMile = mRideDIstPerMile;
  }

  public static String getmCustFname() {
    return mCustFname;
  }

  public static void setmCustFname(String mCustFname) {
    MainApplication.mCustFname = mCustFname;
  }

  public static String getDRName() {
    return DRName;
  }

  public static void setDRName(String DRName) {
    MainApplication.DRName = DRName;
  }

  public static String getmETA() {
    return mETA;
  }

  public static void setmETA(String mETA) {
    MainApplication.mETA = mETA;
  }

  public static String getmMobileno_one() {
    return mMobileno_one;
  }

  public static void setmMobileno_one(String mobileno_one) {
    MainApplication.mMobileno_one = mobileno_one;
  }

  public static String getEmail() {
    return email;
  }

  public static void setEmail(String email) {
    MainApplication.email = email;
  }

  public static String getColor() {
    return color;
  }

  public static void setColor(String color) {
    MainApplication.color = color;
  }

  public static String getModel() {
    return model;
  }

  public static void setModel(String model) {
    MainApplication.model = model;
  }

  public static String getReg_no() {
    return reg_no;
  }

  public static void setReg_no(String reg_no) {
    MainApplication.reg_no = reg_no;
  }

  public static String getPco() {
    return pco;
  }

  public static void setPco(String pco) {
    MainApplication.pco = pco;
  }

  public static String getCarmake() {
    return carmake;
  }

  public static void setCarmake(String carmake) {
    MainApplication.carmake = carmake;
  }

  public static String getLink() {
    return link;
  }

  public static void setLink(String link) {
    MainApplication.link = link;
  }

  /**
   * This stores the caller's list without copying it, so later edits to that list, made by anyone,
   * show through getMyrideArrayLis.
   */
  public static void setMyrideArrayLis(ArrayList<MyRidePojo> myrideArrayLis) {
    MainApplication.myrideArrayLis = myrideArrayLis;
  }

  public static String getCity() {
    return City;
  }

  public static void setCity(String city) {
    City = city;
  }

  public static String getAddress() {
    return address;
  }

  public static void setAddress(String address) {
    MainApplication.address = address;
  }

  public static String getDriverId() {
    return driverId;
  }

  public static void setDriverId(String driverId) {
    MainApplication.driverId = driverId;
  }
  /**
   * This reads the flag set by setRideExistsOrnot and returns false until that setter is called.
   */
  public static boolean isRideExistsOrnot() {

    return rideExistsOrnot;
  }

  public static boolean isNot_clickable() {
    return not_clickable;
  }

  public static void setNot_clickable(boolean not_clickable) {
    MainApplication.not_clickable = not_clickable;
  }

  /**
   * This runs once each time the process starts, before any activity is created, so both services
   * are requested on every cold start of the app.
   */
  @Override public void onCreate() {
    super.onCreate();
    // startService only queues each start, so the services' own onCreate runs later on the main
    // thread, after this method returns. A service that is already running is not created again;
    // it only receives another onStartCommand.
    startService(new Intent(this, MyFirebaseInstanceIDService.class));
    startService(new Intent(this, MyFirebaseMessagingService.class));
  }

  /**
   * The static fields are not cleared here, so their values last as long as the process does.
   */
  @Override public void onTerminate() {
    super.onTerminate();
  }

}
