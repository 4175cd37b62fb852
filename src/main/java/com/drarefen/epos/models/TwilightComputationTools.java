/*
 * Estimates dawn and dusk times in UTC hours from a date and a latitude and longitude in degrees.
 * It also works the other way, estimating a position from observed solstice dusk times in minutes.
 * The time methods turn the date into a day of year and derive the solar declination and the
 * equation of time from it. They then solve for the hour angle at which the Sun sits at the fixed
 * twilight angle, and place dawn and dusk that far either side of noon corrected for longitude.
 * computeLatitudeFromSolsticeDusks interpolates latitude from a fixed table, and
 * computeLongitudeFromSummerSolsticeDusk needs that latitude to model a dusk at longitude zero;
 * all members are static and share only constants.
 */
package com.drarefen.epos.models;

public final class TwilightComputationTools {

    /**
     * Sentinel returned by the hour-angle, dawn, dusk and longitude methods when no twilight
     * crossing exists; callers compare it with ==, which works because the constant is passed back
     * unchanged.
     */
    public static final double UNDEFINED = -1000.0; // code return for Sun angle impossible values

    private static final double SUN_OBLIQUITY = 0.4091; // earth tilt, in radian
    private static final double eccentricity = 0.01671; // Earth's orbital eccentricity
    private static final double equationOfCenterTerm1 = 0.0334188335413222456; // coefficients of the Sun equation of center, in radian
    private static final double equationOfCenterTerm2 = 0.00034903012500;
    private static final double equationOfCenterTerm3 = 0.0000050546542702500;
    private static final double TWILIGHT_ANGLE = -0.10471975511965977; // angle of the Sun for Twilight (-6 degrees, in radian)
    private static final double CIVIL_TWILIGHT_ANGLE = -0.10471975511965977; // angle of the Sun for civil Twilight (-6 degrees, in radian)
    /**
     * 0.20455 is half of SUN_OBLIQUITY in radians; the three equation-of-time terms below are this
     * tangent's second, fourth and sixth powers with alternating sign, divided by 1, 2 and 3.
     */
    private static final double tanAxisTilt = Math.tan(0.20455); // tangent of half the earth tilt, for equation of time
    private static final double equationOfTimeTerm1 = -tanAxisTilt * tanAxisTilt; // terms of equation of time
    private static final double equationOfTimeTerm2 = tanAxisTilt * tanAxisTilt * tanAxisTilt * tanAxisTilt / 2.0;
    private static final double equationOfTimeTerm3 = -tanAxisTilt * tanAxisTilt * tanAxisTilt * tanAxisTilt
            * tanAxisTilt * tanAxisTilt / 3.0;

    /**
     * Computation of day of year
     *
     * @param day   day of month
     * @param month month of year (starts at 1)
     * @param year  year
     * @return the day of year (first of January =1, etc.)
     */
    public static int computeDayOfYear(int day, int month, int year) {
        int deltaDay;
        // Leap status rests only on year % 4; the flag changes the February correction from 2 days
        // to 1.
        if (year % 4 == 0) { // leap year
            deltaDay = 1; // leap year
        } else {
            deltaDay = 2;
        }
        // The integer division is part of the formula: for 1 March in a non-leap year, 3*275/9 =
        // 91 and (3+9)/12 = 1, so 91 - 2 + 1 - 30 = 60, and a leap year gives 61; in January
        // (month+9)/12 is 0, so 1 January gives 30 + 1 - 30 = 1.
        return (month * 275 / 9 - (month + 9) / 12 * deltaDay + day - 30);
    }

    /**
     * Returns the Sun's declination in radians: the mean anomaly feeds a three-term equation of
     * center that turns the mean longitude into a true longitude, whose sine is scaled by the sine
     * of the obliquity before asin.
     */
    private static double computeSolarDeclination(int dayOfYear) {

        double meanAnomaly = (0.98560028 * dayOfYear + 357.5291) * (Math.PI / 180.0); // Sun mean anomaly, in radian
        double thetaOrbit = (dayOfYear * 0.98564736 + 280.4665) * (Math.PI / 180.0)
                + (equationOfCenterTerm1 * Math.sin(meanAnomaly) + equationOfCenterTerm2 * Math.sin(2 * meanAnomaly)
                + equationOfCenterTerm3 * Math.sin(3 * meanAnomaly));

        return Math.asin(Math.sin(SUN_OBLIQUITY) * Math.sin(thetaOrbit));

    } // end of computeSolarDeclination


    /**
     * Returns the equation of time in minutes, built from the same mean anomaly and true longitude
     * as computeSolarDeclination plus a series in twice, four and six times the true longitude.
     */
    private static double computeEquationOfTime(int dayOfYear) {

        double meanAnomaly = (0.98560028 * dayOfYear + 357.5291) * (Math.PI / 180.0); // Sun mean anomaly, in radian

        // Sun equation of center
        double E = equationOfCenterTerm1 * Math.sin(meanAnomaly) + equationOfCenterTerm2 * Math.sin(2 * meanAnomaly)
                + equationOfCenterTerm3 * Math.sin(3 * meanAnomaly);

        // Sun true longitude, in radian
        double thetaOrbit = (dayOfYear * 0.98564736 + 280.4665) * (Math.PI / 180.0) + E;

        // Equation of time
        double EqT = E + (equationOfTimeTerm1 * Math.sin(2 * thetaOrbit) + equationOfTimeTerm2 * Math.sin(4 * thetaOrbit)
                + equationOfTimeTerm3 * Math.sin(6 * thetaOrbit));

        // Radians times 180/π gives degrees, and each degree of rotation takes 4 minutes, so 0.01
        // radian becomes about 2.29 minutes.
        EqT = EqT * 4.0 * 180.0 / Math.PI;

        return EqT;

    } // end of computeEquationOfTime


    /**
     * Returns the hour angle in radians, between 0 and π, at which the Sun sits at TWILIGHT_ANGLE;
     * latitude must already be in radians, which the callers convert first.
     */
    private static double computeSunHourAngle(int dayOfYear, double latitude) {

        double cosHourAngle;

        cosHourAngle = (TWILIGHT_ANGLE - Math.sin(latitude) * Math.sin(computeSolarDeclination(dayOfYear))) / (Math.cos(latitude) * Math.cos(computeSolarDeclination(dayOfYear)));

        // Outside [-1, 1] the Sun never crosses the twilight angle that day at that latitude, and
        // Math.acos would give NaN, so the sentinel is returned instead.
        if ((cosHourAngle > 1) || (cosHourAngle < -1)) // impossible to compute acos of these values
            return UNDEFINED;
        else
            return Math.acos(cosHourAngle);

    } // end of computeSunHourAngle


    /**
     * Returns dawn as fractional UTC hours, for example 6.5 for 06:30, with latitude and longitude
     * in degrees; the result is not wrapped into 0 to 24.
     */
    public static double computeUTCDawnTimeHours(int day, int month, int year, double latitude, double longitude) {
        int dayOfYear = computeDayOfYear(day, month, year);
        // Only latitude is converted to radians; longitude stays in degrees for the final lon/15
        // hour shift.
        latitude = latitude * Math.PI / 180.0;
        double result;

        // The sentinel check must come first, since the formula below would otherwise turn -1000
        // into an hour value.
        if (computeSunHourAngle(dayOfYear, latitude) == UNDEFINED)
            return UNDEFINED;

        // Hour angle in radians times 180/π gives degrees and /15 gives hours; dawn lies that many
        // hours before noon, shifted by the equation of time in hours and by one hour per 15
        // degrees, so longitude 15 moves the result one hour earlier.
        result = 12.0 - computeSunHourAngle(dayOfYear, latitude) * 180 / 15 / Math.PI + computeEquationOfTime(dayOfYear) / 60.0 - longitude / 15.0;

        return (result);

    } // end of computeUTCDawnTimeHours


    /**
     * Uses the city lookup tables; an unmatched name gives coordinates 0, 0 rather than an error.
     */
    public static double computeDawnTimeForTwilightCity(int day, int month, int year, String city) {

        return computeUTCDawnTimeHours(day, month, year, latitudeForTwilightCity(city), longitudeForTwilightCity(city));

    } // end of computeDawnTimeForTwilightCity

    /**
     * Mirrors computeUTCDawnTimeHours with the hour angle added, so dawn and dusk sit
     * symmetrically around the same corrected noon.
     */
    public static double computeUTCDuskTimeHours(int day, int month, int year, double latitude, double longitude) {

        int dayOfYear = computeDayOfYear(day, month, year);
        latitude = latitude * Math.PI / 180.0;
        double result;

        if (computeSunHourAngle(dayOfYear, latitude) == UNDEFINED)
            return UNDEFINED;

        result = 12.0 + (computeSunHourAngle(dayOfYear, latitude) * 180 / 15 / Math.PI) + (computeEquationOfTime(dayOfYear) / 60.0) - (longitude / 15.0);

        return (result);

    } // end of computeUTCDuskTimeHours


    public static double computeDuskTimeForTwilightCity(int day, int month, int year, String city) {

        return computeUTCDuskTimeHours(day, month, year, latitudeForTwilightCity(city), longitudeForTwilightCity(city));

    } // end of computeDuskTimeForTwilightCity

    /**
     * Estimates latitude in degrees from dusk times in minutes after midnight at the winter and
     * summer solstice: their gap, adjusted by ecart, is located among the falling DeltaTab values
     * and interpolated linearly into the paired LatTab entry.
     */
    public static double computeLatitudeFromSolsticeDusks(int winterDuskTimeMinute, int summerDuskTimeMinute, int ecart, boolean decalageWinter2) {

        int Delta, i;
        int DeltaTab[] = {538, 480, 287, 247, 219, 151, 45, 3};
        double LatTab[] = {66., 63.46, 53.21, 49.61, 46.21, 36.28, 12.05, 0.0};
        double NorthSouthCorrection;

        // Times before noon count as past midnight and move into the next day, so 30 becomes 1470
        // and still sorts after an evening time such as 1400.
        if (winterDuskTimeMinute < 720) {
            winterDuskTimeMinute = winterDuskTimeMinute + 1440;
        }

        if (summerDuskTimeMinute < 720) {
            summerDuskTimeMinute = summerDuskTimeMinute + 1440;
        }


        // decalageWinter2 picks the sign of the ecart adjustment: true subtracts it from the
        // winter-minus-summer gap, false adds it.
        if (decalageWinter2)
            Delta = (winterDuskTimeMinute - summerDuskTimeMinute) - ecart; // minutes

        else
            Delta = (winterDuskTimeMinute - summerDuskTimeMinute) + ecart;

        // A gap of zero or more gives a positive latitude; a negative gap flips the sign of the
        // interpolated result.
        if (Delta >= 0)
            NorthSouthCorrection = 1.0;  // Northern hemisphere
        else
            NorthSouthCorrection = -1.0; // Southern hemisphere

        Delta = Math.abs(Delta);

        // Gaps at or above 538 extrapolate along the first segment instead of failing; 600 gives
        // 2.54 / 58 * 120 + 63.46, about 68.7, and the ternary then clamps the signed value to
        // [-90, 90].
        if (Delta >= DeltaTab[0]) {
            i = 0;

            return (NorthSouthCorrection * ((LatTab[i] - LatTab[i + 1]) / (DeltaTab[i] - DeltaTab[i + 1]) * (Delta - DeltaTab[i + 1]) + LatTab[i + 1]) > 90.0) ? 90.0 : (NorthSouthCorrection * ((LatTab[i] - LatTab[i + 1]) / (DeltaTab[i] - DeltaTab[i + 1]) * (Delta - DeltaTab[i + 1]) + LatTab[i + 1])) < -90.0 ? -90.0 : (NorthSouthCorrection * ((LatTab[i] - LatTab[i + 1]) / (DeltaTab[i] - DeltaTab[i + 1]) * (Delta - DeltaTab[i + 1]) + LatTab[i + 1]));
        }

        // The loop covers every segment. A gap below 3 matches none and falls through to 0.0.
        for (i = 0; i < ((DeltaTab.length) - 1); i++) {
            // Each segment covers DeltaTab[i+1] up to but not including DeltaTab[i]; the sample
            // gap 242 matches i = 3 and gives (49.61 - 46.21) / 28 * 23 + 46.21, about 49.00.
            if ((Delta < DeltaTab[i]) && (Delta >= DeltaTab[i + 1])) {
                return ((NorthSouthCorrection * ((LatTab[i] - LatTab[i + 1]) / (DeltaTab[i] - DeltaTab[i + 1]) * (Delta - DeltaTab[i + 1]) + LatTab[i + 1])));
            }
        }

        return (0.0);
    } // end of computeLatitudeFromSolsticeDusks

    /**
     * Estimates longitude in degrees from a summer solstice dusk time in minutes and a latitude in
     * degrees, by comparing it with the modelled dusk at longitude 0 on the fixed date coded
     * below.
     */
    public static double computeLongitudeFromSummerSolsticeDusk(int summerTwilightTimeMinute, double latitude) {


        double estimatedTwilightTimeForLongitudeZero;
        double longitude;

        // Returns the sentinel when the model has no dusk at this latitude on that date.
        if (computeUTCDuskTimeHours(22, 6, 2001, latitude, 0) == +UNDEFINED) return UNDEFINED;


        // The int cast truncates the modelled minutes, so a dusk at 20.01 hours becomes 1200.
        estimatedTwilightTimeForLongitudeZero = (int) (60 * computeUTCDuskTimeHours(22, 6, 2001, latitude, 0));

        // Four minutes of difference is one degree: a modelled 1200 against an observed 1198 gives
        // 0.5, and a later observed dusk gives a negative value.
        longitude = ((estimatedTwilightTimeForLongitudeZero - summerTwilightTimeMinute)) / 4;

        // These loops step by 360.
        while (longitude < -180)
            longitude += 360;

        while (longitude > 180)
            longitude -= 360;

        return longitude;

    } // end of computeLongitudeFromSummerSolsticeDusk


    /**
     * Sample run: derives a position from sample solstice dusks, then prints dawn and dusk one
     * hour ahead of UTC as an hour and fractional minutes.
     */
    public static void main(String[] args) {

        // Testing

        double winterLatitude, winterLongitude;
        // Both times are at least 720, so neither wraps, and the gap 1318 - 1016 - 60 = 242 gives
        // about 49.00.
        winterLatitude = computeLatitudeFromSolsticeDusks(1318, 1016, 60, true);
        winterLongitude = computeLongitudeFromSummerSolsticeDusk(1198, winterLatitude);
        System.out.println("lat/lon: " + winterLatitude + "/" + winterLongitude);

        double dawnLocalTime = computeUTCDawnTimeHours(6, 1, 2012, winterLatitude, winterLongitude) + 1;
        // The minute part prints as a double, so 7.25 hours prints as 7.0:15.0.
        System.out.println(Math.floor(dawnLocalTime) + ":" + ((dawnLocalTime - Math.floor(dawnLocalTime)) * 60.0));


        double duskLocalTime = computeUTCDuskTimeHours(6, 1, 2012, winterLatitude, winterLongitude) + 1;
        System.out.println(Math.floor(duskLocalTime) + ":" + ((duskLocalTime - Math.floor(duskLocalTime)) * 60.0));


    }

    /**
     * Matches names ignoring case; a null name throws NullPointerException from equalsIgnoreCase.
     */
    public static double longitudeForTwilightCity(String TwilightCity) {

        if (TwilightCity.equalsIgnoreCase("paris"))                return (2.3522220);
        if (TwilightCity.equalsIgnoreCase("marseille"))            return (5.3697820);
        if (TwilightCity.equalsIgnoreCase("lyon"))                 return (4.8357);
        if (TwilightCity.equalsIgnoreCase("brest"))                return (-(4.48610));
        if (TwilightCity.equalsIgnoreCase("bordeaux"))            return (-(0.57920));
        if (TwilightCity.equalsIgnoreCase("munich"))            return (+11.58020);
        if (TwilightCity.equalsIgnoreCase("hambourg"))            return (+9.991586);
        if (TwilightCity.equalsIgnoreCase("frankfort"))            return (+8.68110);
        if (TwilightCity.equalsIgnoreCase("berlin"))            return (+13.4114);
        if (TwilightCity.equalsIgnoreCase("vienne"))            return (+16.37380);
        if (TwilightCity.equalsIgnoreCase("bruxelles"))            return (+4.35170);
        if (TwilightCity.equalsIgnoreCase("bern"))                return (+7.44460);
        if (TwilightCity.equalsIgnoreCase("amsterdam"))            return (+4.89520);
        if (TwilightCity.equalsIgnoreCase("warsaw"))            return (+21.01220);
        if (TwilightCity.equalsIgnoreCase("madrid"))            return (-(3.70030));
        if (TwilightCity.equalsIgnoreCase("rome"))                return (+12.4942486);
        if (TwilightCity.equalsIgnoreCase("athene"))            return (+23.71660);
        if (TwilightCity.equalsIgnoreCase("lisbon"))            return (-(9.1356));
        if (TwilightCity.equalsIgnoreCase("london"))            return (-(0.12620));
        if (TwilightCity.equalsIgnoreCase("helsinki"))            return (+24.9382);
        if (TwilightCity.equalsIgnoreCase("oslo"))                return (+10.7522);
        if (TwilightCity.equalsIgnoreCase("stockholm"))            return (+18.06450);
        if (TwilightCity.equalsIgnoreCase("copenhaguen"))        return (+12.5683);
        if (TwilightCity.equalsIgnoreCase("moscow"))            return (+37.6176);
        if (TwilightCity.equalsIgnoreCase("budapest"))            return (+19.04080);
        if (TwilightCity.equalsIgnoreCase("prague"))            return (+14.42050);
        if (TwilightCity.equalsIgnoreCase("bucharest"))            return (+26.09740);
        if (TwilightCity.equalsIgnoreCase("belgrade"))            return (+20.46560);
        if (TwilightCity.equalsIgnoreCase("poznan"))            return (+16.96600);

        // An unknown name returns 0.0, the same value as a real prime-meridian longitude, so
        // callers cannot tell the two apart.
        return (+0.0);
    } // end of longitudeForTwilightCity

    /**
     * Uses the same names as longitudeForTwilightCity; the two lists must stay in step, since the
     * city methods call both with one name.
     */
    public static double latitudeForTwilightCity(String TwilightCity) {

        if (TwilightCity.equalsIgnoreCase("paris"))                return (+48.856614);
        if (TwilightCity.equalsIgnoreCase("marseille"))            return (+43.296482);
        if (TwilightCity.equalsIgnoreCase("lyon"))                return (+45.764043);
        if (TwilightCity.equalsIgnoreCase("brest"))                return (+48.390394);
        if (TwilightCity.equalsIgnoreCase("bordeaux"))            return (+44.837789);
        if (TwilightCity.equalsIgnoreCase("munich"))            return (+48.1391265);
        if (TwilightCity.equalsIgnoreCase("hambourg"))            return (+53.553813);
        if (TwilightCity.equalsIgnoreCase("frankfort"))            return (+50.1228);
        if (TwilightCity.equalsIgnoreCase("berlin"))            return (+52.5234051);
        if (TwilightCity.equalsIgnoreCase("vienne"))            return (+48.2081743);
        if (TwilightCity.equalsIgnoreCase("bruxelles"))            return (+50.8503396);
        if (TwilightCity.equalsIgnoreCase("bern"))                return (+46.9479222);
        if (TwilightCity.equalsIgnoreCase("amsterdam"))            return (+52.3702);
        if (TwilightCity.equalsIgnoreCase("warsaw"))            return (+52.2296756);
        if (TwilightCity.equalsIgnoreCase("madrid"))            return (+40.4166909);
        if (TwilightCity.equalsIgnoreCase("rome"))                return (+41.8905198);
        if (TwilightCity.equalsIgnoreCase("athene"))            return (+37.979180);
        if (TwilightCity.equalsIgnoreCase("lisbon"))            return (+38.706932);
        if (TwilightCity.equalsIgnoreCase("london"))            return (+51.50015240);
        if (TwilightCity.equalsIgnoreCase("helsinki"))            return (+60.16981241);
        if (TwilightCity.equalsIgnoreCase("oslo"))                return (+59.9138688);
        if (TwilightCity.equalsIgnoreCase("stockholm"))            return (+59.3328);
        if (TwilightCity.equalsIgnoreCase("copenhaguen"))        return (+55.6761);
        if (TwilightCity.equalsIgnoreCase("moscow"))            return (+55.755786);
        if (TwilightCity.equalsIgnoreCase("budapest"))            return (+47.4984056);
        if (TwilightCity.equalsIgnoreCase("prague"))            return (+50.0878114);
        if (TwilightCity.equalsIgnoreCase("bucharest"))            return (+44.4377110);
        if (TwilightCity.equalsIgnoreCase("belgrade"))            return (+44.8024160);
        if (TwilightCity.equalsIgnoreCase("poznan"))            return (+52.41600);

        // A misspelt or unknown city therefore places the computation at 0, 0.
        return (+0.0);
    } // end of latitudeForTwilightCity

} // end of class TwilightComputationTools
