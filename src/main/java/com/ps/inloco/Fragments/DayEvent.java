/*
 * A mutable record for one booked ride that implements IEvent. It holds the event id, start and
 * end Calendar, name, location and colour, plus ride, customer, route, fare and vehicle details.
 * The constructor fills the event fields and part of the ride fields. The rest, such as the
 * vehicle, rate, cancel and invoice values, stay null until their setters run. Every accessor
 * reads or writes its own field with no check or conversion, so coordinates, costs and times stay
 * exactly as the strings given.
 */
package com.ps.inloco.Fragments;

import com.ps.inloco.data.IEvent;

import java.util.Calendar;

public class DayEvent implements IEvent {
    /**
     * mStartTime and mEndTime keep the Calendar objects handed in, and the getters return those
     * same objects, so a caller that changes one changes this event.
     */
    private Calendar mEndTime;
	private Calendar mStartTime;
	private String mLocation;
	/**
	 * Plate, TypeName, RegPlate and the vehicle fields on the next line are not constructor
	 * arguments, so they stay null until their setters are called.
	 */
	private String Plate ,TypeName,RegPlate,CustomerId;
	private String Colour,VehicleMake,VehicleModel,PCO_No;
	private long mId;
	private String mName;
	/**
	 * Latitudes and longitudes are kept as the strings given; nothing in this class parses them.
	 * CustomerEmail has no constructor argument and starts null.
	 */
	private String Code,PLat,PLong,DLat,DLong,CustomerEmail;
    /**
     * Of these fare and timing fields, only Payment and ETP are filled by the constructor; the
     * rest start null.
     */
    private String RTime,Payment,ADistance,ATime,ETP,ETA,RHType,BaseCost,RatePMin,DistancePMile;
	private String CancelRate,CustomerFName,CustomerLName,CustomerContact,MobileNo;
	/**
	 * A boxed Double, so it can hold null as well as a distance; getRDistance returns it
	 * unchanged.
	 */
	private Double RDistance;
	/**
	 * Invoice, PickupLoc, DropLoc, RideDate and RideTime come from the constructor; the pickup,
	 * end or cancel and invoice dates and times start null and change only through their setters.
	 */
	private String Invoice,PickupLoc,DropLoc,RideDate,RideTime,DPickUpDate,DPickUptime,EndCancelDate,EndCanceltime,InvoiceDate,InvoiceTime;
	/**
	 * An int status taken from the constructor; no range is enforced here.
	 */
	private int Status;

    public String getFlightNo() {
        return FlightNo;
    }

    public void setFlightNo(String flightNo) {
        FlightNo = flightNo;
    }

    public String getNoofPassenger() {
        return NoofPassenger;
    }

    public void setNoofPassenger(String noofPassenger) {
        NoofPassenger = noofPassenger;
    }

	public String getLuggage() {
		return Luggage;
	}

	public void setLuggage(String luggage) {
		Luggage = luggage;
	}

	/**
	 * Flight number, passenger count and luggage are strings rather than numbers, and each is
	 * filled from a constructor argument.
	 */
	private String FlightNo;
	private String NoofPassenger;
	private String Luggage;

    public String getVia1Loc() {
        return Via1Loc;
    }

    public void setVia1Loc(String via1Loc) {
        Via1Loc = via1Loc;
    }

    public String getVia2Loc() {
        return Via2Loc;
    }

    public void setVia2Loc(String via2Loc) {
        Via2Loc = via2Loc;
    }

    public String getVia3Loc() {
        return Via3Loc;
    }

    public void setVia3Loc(String via3Loc) {
        Via3Loc = via3Loc;
    }

    /**
     * Up to three intermediate stops, each holding whatever string, null included, the constructor
     * received.
     */
    private String Via1Loc,Via2Loc,Via3Loc;
		public String getRideNote() {
		return RideNote;
	}

	public void setRideNote(String rideNote) {
		RideNote = rideNote;
	}

	private String RideNote;

    /**
     * Copies each argument straight into its field with no validation or copying. Arguments named
     * like fields shadow them, so those assignments need this; without it the parameter would be
     * assigned to itself and the field left unset. The signature order differs from the fields:
     * ETPTime feeds ETP, and the last three arguments are FlightNo, Luggage, NoofPassenger.
     * Callers must follow the signature.
     */
    public DayEvent(long id, Calendar startTime, Calendar endTime, String name, String location, int color,
                    String RId,int Status,String DStatus,String RideDate,String RideTime,
                    String Code, String PickupLoc, String PLat, String PLong , String DropLoc,
                    String DLat,String DLong ,String CustomerFName,String CustomerLName,
                    String CustomerContact ,Double RDistance,String MobileNo ,String Payment,
                    String CustomerId,String Invoice, String PickupLocation,String DropLocation,String RideNote,
					String ETPTime, String Via1Location, String Via2Location, String Via3Location, String FlightNo, String Luggage, String NoofPassenger)
    {
        mId = id;
        mStartTime = startTime;
        mEndTime = endTime;
        mName = name;
        mLocation = location;
        mColor = color;
        this.RId = RId;
        this.Status=Status;
        this.DStatus=DStatus;
        this.RideDate=RideDate;
        this.RideTime=RideTime;
        this.Code=Code;
        this.PickupLoc=PickupLoc;
        this.PLat=PLat;
        this.PLong=PLong;
        this.DropLoc=DropLoc;
        this.DLat=DLat;
        this.DLong=DLong;
        this.CustomerFName=CustomerFName;
        this.CustomerLName=CustomerLName;
        this.CustomerContact=CustomerContact;
        this.RDistance=RDistance;
        this.MobileNo=MobileNo;
        this.Payment=Payment;
        this.CustomerId=CustomerId;
        this.Invoice=Invoice;
		// pickupLocation and DropLocation are separate from PickupLoc and DropLoc and are filled
		// from different arguments, so the two pairs can hold different text.
		this.pickupLocation=PickupLocation;
		this.DropLocation=DropLocation;
		this.RideNote=RideNote;

		 this.ETP=ETPTime;
		this.Via1Loc=Via1Location;
		this.Via2Loc=Via2Location;
		this.Via3Loc=Via3Location;
		this.FlightNo=FlightNo;
		this.NoofPassenger=NoofPassenger;
		this.Luggage=Luggage;


    }
	private int mColor;

    /**
     * The ride id as text, separate from the numeric event id mId.
     */
    private String RId ;

    public String getPickupLocation() {
        return pickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public String getDropLocation() {
        return DropLocation;
    }

    public void setDropLocation(String dropLocation) {
        DropLocation = dropLocation;
    }

    private String pickupLocation,DropLocation;

	/**
	 * The numeric id from the first constructor argument; setId replaces it without any uniqueness
	 * check.
	 */
	public long getId() {
		return mId;
	}

	public void setId(long id) {
		mId = id;
	}

	public Calendar getStartTime() {
		return mStartTime;
	}

	public void setStartTime(Calendar startTime) {
		mStartTime = startTime;
	}

	public Calendar getEndTime() {
		return mEndTime;
	}

	public void setEndTime(Calendar endTime) {
		mEndTime = endTime;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String location) {
		mLocation = location;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public String getRegPlate() {
		return RegPlate;
	}

	public void setRegPlate(String regPlate) {
		RegPlate = regPlate;
	}

	public String getRId() {
		return RId;
	}

	public void setRId(String rId) {
		RId = rId;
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

	public void setPLat(String PLat) {
		this.PLat = PLat;
	}

	public String getPLong() {
		return PLong;
	}

	public void setPLong(String PLong) {
		this.PLong = PLong;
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

	public void setDLat(String DLat) {
		this.DLat = DLat;
	}

	public String getDLong() {
		return DLong;
	}

	public void setDLong(String DLong) {
		this.DLong = DLong;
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
	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public void setPayment(String payment) {
		Payment = payment;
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

	/**
	 * Returns null when the constructor was given null for the distance.
	 */
	public Double getRDistance() {
		return RDistance;
	}
	public void setRDistance(Double RDistance) {
		this.RDistance = RDistance;
	}

	public String getRTime() {
		return RTime;
	}

	public void setRTime(String RTime) {
		this.RTime = RTime;
	}
	public String getADistance() {
		return ADistance;
	}

	public void setADistance(String ADistance) {
		this.ADistance = ADistance;
	}
	public String getATime() {
		return ATime;
	}

	public void setATime(String ATime) {
		this.ATime = ATime;
	}
	public String getETP() {
		return ETP;
	}

	public void setETP(String ETP) {
		this.ETP = ETP;
	}
	public String getETA() {
		return ETA;
	}

	public void setETA(String ETA) {
		this.ETA = ETA;
	}
	public String getRHType() {
		return RHType;
	}

	public void setRHType(String RHType) {
		this.RHType = RHType;
	}
	public String getBaseCost() {
		return BaseCost;
	}

	public void setBaseCost(String BaseCost) {
		this.BaseCost = BaseCost;
	}
	public String getRatePMin() {
		return RatePMin;
	}

	public void setRatePMin(String RatePMin) {
		this.RatePMin = RatePMin;
	}

	public String getDistancePMile() {
		return DistancePMile;
	}

	public void setDistancePMile(String DistancePMile) {
		this.DistancePMile = DistancePMile;
	}
	public String getCancelRate() {
		return CancelRate;
	}

	public void setCancelRate(String CancelRate) {
		this.CancelRate = CancelRate;
	}
	/**
	 * DRName has no constructor argument, so it reads null until setDRName is called.
	 */
	public String getDRName() {
		return DRName;
	}

	public void setDRName(String DRName) {
		this.DRName = DRName;
	}

	private String DRName;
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

	public void setDPickUpDate(String DPickUpDate) {
		this.DPickUpDate = DPickUpDate;
	}
	public String getDPickUptime() {
		return DPickUptime;
	}

	public void setDPickUptime(String DPickUptime) {
		this.DPickUptime = DPickUptime;
	}
	public String getEndCancelDate() {
		return EndCancelDate;
	}

	public void setEndCancelDate(String EndCancelDate) {
		this.EndCancelDate = EndCancelDate;
	}
	public String getEndCanceltime() {
		return EndCanceltime;
	}

	public void setEndCanceltime(String EndCanceltime) {
		this.EndCanceltime = EndCanceltime;
	}

	/**
	 * This int status comes from the constructor; DStatus below is a separate string status, also
	 * from the constructor.
	 */
	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public String getDStatus() {
		return DStatus;
	}

	public void setDStatus(String DStatus) {
		this.DStatus = DStatus;
	}
	public String getInvoiceDate() {
		return InvoiceDate;
	}

	public void setInvoiceDate(String InvoiceDate) {
		this.InvoiceDate = InvoiceDate;
	}

	public String getInvoiceTime() {
		return InvoiceTime;
	}

	public void setInvoiceTime(String InvoiceTime) {
		this.InvoiceTime = InvoiceTime;
	}
	private String DStatus;

	public String getColour() {
		return Colour;
	}

	public void setColour(String Colour) {
		this.Colour = Colour;
	}
	public String getVehicleMake() {
		return VehicleMake;
	}

	public void setVehicleMake(String VehicleMake) {
		this.VehicleMake = VehicleMake;
	}

	public String getVehicleModel() {
		return VehicleModel;
	}

	public void setVehicleModel(String VehicleModel) {
		this.VehicleModel = VehicleModel;
	}
	/**
	 * Like the other vehicle fields, PCO_No is set only through this setter and reads null before
	 * that.
	 */
	public String getPCO_No() {
		return PCO_No;
	}

	public void setPCO_No(String PCO_No) {
		this.PCO_No = PCO_No;
	}
}
