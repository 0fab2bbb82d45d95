/*
 * Event that holds the data of a business registration form: mail, password, contact person,
 * business name, nif, a location given as lat/lng strings, and the parts of a postal address. The
 * constructor sets every field once and the getters read them, so the object only carries values
 * from whoever posts it to its subscribers.
 */
package mobi.jallenix.manzaning.events;

public class RegisterBusinessEvent {

    String mail;
    String businessName;
    String nif;
    String contactPerson;
    String password;
    String lat;
    String lng;
    String address;
    String postalCode;
    String addressCity;
    String addressNumber;

    /**
     * Argument order differs from field order: the password is the eighth argument, after address.
     * Because all eleven parameters are Strings, a call with two values swapped still compiles.
     */
    public RegisterBusinessEvent(String mail, String businessName, String nif, String contactPerson, String lat, String lng, String address, String pass, String postalCode, String addressCity, String addressNumber) {
        this.mail = mail;
        this.businessName = businessName;
        this.nif = nif;
        this.contactPerson = contactPerson;
        this.password = pass;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.postalCode = postalCode;
        this.addressCity = addressCity;
        this.addressNumber = addressNumber;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public String getAddressNumber() {
        return addressNumber;
    }

    public String getEmail() {
        return mail;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getNif() {
        return nif;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getPassword(){
        return password;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
