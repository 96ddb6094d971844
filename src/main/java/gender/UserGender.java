package gender;

/** Gender of a user stored on a scale (scale byte 0 = male, otherwise female). The order is written into parcels. */
public enum UserGender {
    MALE,
    FEMALE
}
