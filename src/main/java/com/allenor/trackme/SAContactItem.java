package com.allenor.trackme;

public class SAContactItem
{
   
    String 		_name;
    String 		_phone_number;
    String 		_email;
    String 		_contactId;
    String 		_dbIdx;
    
    // Empty constructor
    public SAContactItem(){
    }
    // constructor
    public SAContactItem(String name, String phone_number, String email, String Id)
    {
         this._name = name;
         this._phone_number = phone_number;
         this._email = email;
         this._contactId = Id;
    }
    
	public String getID() {
        return this._contactId;
    }
     
    // setting id
    public void setID(String _id) {
        this._contactId = _id;
    }
    // getting name
    public String getName(){
        return this._name;
    }
     
    // setting name
    public void setName(String name){
        this._name = name;
    }
     
    // getting phone number
    public String getPhoneNumber(){
        return this._phone_number;
    }
     
    // setting phone number
    public void setPhoneNumber(String phone_number){
        this._phone_number = phone_number;
    }
    // getting email
    public String getEmail(){
        return this._email;
    }
     
    // setting email
    public void setEmail(String email){
        this._email = email;
    }
    // getting db index
    public String getDbIndex(){
        return this._dbIdx;
    }
    public void setDbIndex(String idx)
    {
    	this._dbIdx = idx;
    }

}
