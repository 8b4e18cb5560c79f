/*
 * Holds a driver's profile as thirteen text fields, all set at once by the single constructor.
 * Getters and setters exist for Status, Id, Code and Name only. The other fields have package
 * access, so code in this package reads them directly.
 */
package com.ps.inloco;

public class ModelDriverProfile {
  /**
   * Every field starts as the empty string, but the constructor overwrites each one. A null
   * argument therefore leaves that field null rather than empty.
   */
  String Status="";

  String Id="";

  String Code="";

  String Name="";

  String EmailId="";

  String MobileNo="";

  String DAddress="";

  String VType="";

  String VehicleMake="";

  String VehicleModel="";

  String Plate="";

  String VYear="";

  String DriverPhoto="";

  /**
   * The arguments are positional and all String, so the compiler cannot catch two swapped values.
   * The order is status, id, code, name, email, mobile, address, VType, make, model, plate, VYear,
   * then photo.
   */
  public ModelDriverProfile(String status, String id, String code, String name, String emailId, String mobileNo, String DAddress, String VType, String vehicleMake, String vehicleModel, String plate, String VYear, String driverPhoto) {

    this.Status = status;
    this.Id = id;
    this.Code = code;
    this.Name = name;
    this.EmailId = emailId;
    this.MobileNo = mobileNo;
    this.DAddress = DAddress;
    this.VType = VType;
    this.VehicleMake = vehicleMake;
    this.VehicleModel = vehicleModel;
    this.Plate = plate;
    this.VYear = VYear;
    this.DriverPhoto = driverPhoto;
  }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
