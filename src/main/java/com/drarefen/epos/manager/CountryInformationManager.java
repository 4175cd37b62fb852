/*
 * Holds a per-country table of settings, keyed by the nested EPCountry enum, and serves lookups
 * into it through one lazily created shared instance. getInstance builds that instance on its
 * first call, and the private constructor creates the map and runs initialize, which fills it
 * through setupCountries with one Country per enum constant. Callers find an entry by enum
 * constant, by the string a Country reports from getApiName, or by its ISO code, and the
 * deprecated accessors read one field of an entry, falling back to an empty string or -1 when the
 * constant has no entry. clear empties the shared map, so every lookup misses until initialize
 * runs again.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.models.Country;

import java.util.HashMap;

/**
 * Singleton: the constructor is private, so getInstance is the only way to reach the table. All
 * state lives in the one HashMap, which is filled and emptied through the EPOSManager lifecycle
 * methods initialize and clear.
 */
public class CountryInformationManager implements EPOSManager {

    /**
     * Keys of the country table. Each constant needs a matching put in setupCountries. A constant
     * without one would make getCountry return null and the deprecated getters return their
     * fallbacks. Lookups iterate the HashMap, so the order of declaration here has no effect on
     * which constant a search returns.
     */
    public enum EPCountry {
        EPCountryAustria,
        EPCountryBelgium,
        EPCountryBulgaria,
        EPCountryBrazil,
        EPCountryCroatia,
        EPCountryCzechRepublic,
        EPCountryCyprus,
        EPCountryDenmark,
        EPCountryEgypt,
        EPCountryFinland,
        EPCountryFrance,
        EPCountryGermany,
        EPCountryGreece,
        EPCountryHungary,
        EPCountryIndia,
        EPCountryIsrael,
        EPCountryItaly,
        EPCountryJordan,
        EPCountryKuwait,
        EPCountryLebanon,
        EPCountryLuxembourg,
        EPCountryMexico,
        EPCountryMorocco,
        EPCountryNetherlands,
        EPCountryNorway,
        EPCountryPoland,
        EPCountryPortugal,
        EPCountryRomania,
        EPCountryRussia,
        EPCountrySaudiArabia,
        EPCountrySlovakia,
        EPCountrySouthAfrica,
        EPCountrySpain,
        EPCountrySweden,
        EPCountrySwitzerland,
        EPCountryTunisia,
        EPCountryTurkey,
        EPCountryUnitedArabEmirates,
        EPCountryUnitedKingdom,
        EPCountryUSA,
        EPCountryAndorra,
        EPCountryLiechtenstein,
        EPCountryAlbania,
        EPCountryAlgeria,
        EPCountryEstonia,
        EPCountryLatvia,
        EPCountryLithuania,
        EPCountryMacedonia,
        EPCountryMalta,
        EPCountryMontenegro,
        EPCountrySlovenia,
        EPCountryMonaco,
        EPCountryIreland,
        EPCountryReunionIsland,
        EPCountryMauritiusIsland,
        EPCountryMartinique,
        EPCountryGuadeloupe,
        EPCountryFrenchGuiana,
        EPCountrySaintBarthelemy,
        EPCountryNewCaledonia,
        EPCountryFrenchPolynesia,
        EPCountryMayotte,
        EPCountryVietnam,
        EPCountryMalaysia,
        EPCountryThailand,
        EPCountryChina,
        EPCountryHongKong,
        EPCountrySingapore,
        EPCountryNewZealand,
        EPCountryNewZealandChatham,
        EPCountryAustraliaAWST,
        EPCountryAustraliaACWST,
        EPCountryAustraliaACST,
        EPCountryAustraliaAEST,
        EPCountryAustraliaACDT,
        EPCountryAustraliaAEDT,
        EPCountryUkraine
    }

    /**
     * Set once by getInstance and never reset, not even by clear. clear empties the instance's map
     * but keeps the instance.
     */
    private static CountryInformationManager sInstance;

    /**
     * Created once in the constructor and never replaced. clear and initialize change this same
     * object, so a map obtained earlier from getCountries reflects later clears and refills.
     */
    private HashMap<EPCountry, Country> countries;

    private CountryInformationManager() {
        // The map must exist before initialize runs, because setupCountries writes straight into
        // it. Swapping these two steps would throw a NullPointerException on the first put.
        countries = new HashMap<>();

        this.initialize();
    }

    /**
     * Fills the table by delegating to setupCountries. Running it again without clear replaces
     * each key's value with a freshly built Country, so Country references a caller obtained
     * earlier stay the old objects.
     */
    @Override
    public void initialize() {
        this.setupCountries();
    }

    @Override
    public void clear() {
        this.countries.clear();
    }

    /**
     * Lazily creates the shared instance. The constructor also fills the table, so the first
     * caller pays for building every entry.
     */
    public static CountryInformationManager getInstance(){
        // The outer check lets calls after creation return without taking the class lock.
        if (sInstance == null) {
            synchronized (CountryInformationManager.class) {
                // The check is repeated inside the lock because another thread may have created
                // the instance while this one waited. Without this second check, two threads could
                // each construct an instance.
                if (sInstance == null) {
                    sInstance = new CountryInformationManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Stores one Country per EPCountry constant, using the nine-argument constructor each time.
     * The arguments are a display name, a lowercase identifier, a time-zone ID string, an integer,
     * two regular-expression strings, a lowercase two-letter code, a sample postal code and a city
     * name. In most entries the first pattern accepts a shorter or partial form and the second
     * demands the complete form. For Austria, "\\d{1,4}" admits "1", "10" or "101", while "\\d{4}"
     * admits only four digits, such as the "1010" given alongside.
     */
    private void setupCountries(){

        // Within this method the second string of every entry is distinct, while the display name
        // and two-letter code are not. The two New Zealand and six Australia entries repeat them,
        // which matters for the string and ISO-code searches below.
        this.countries.put(EPCountry.EPCountryAustria, new Country(
                "Austria",
                "austria",
                "Europe/Vienna",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "at",
                "1010",
                "Vienna"
        ));

        this.countries.put(EPCountry.EPCountryBelgium, new Country(
                "Belgium",
                "belgium",
                "Europe/Brussels",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "be",
                "1000",
                "Brussels"
        ));
        this.countries.put(EPCountry.EPCountryBulgaria, new Country(
                "Bulgaria",
                "bulgaria",
                "Europe/Sofia",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "bg",
                "1000",
                "Sofia"
        ));


        // Brazil's complete pattern needs a hyphen, as in "00000-000". The looser one admits
        // partial input such as "0123" or "01234-5", where the hyphen and the trailing digits may
        // be absent.
        this.countries.put(EPCountry.EPCountryBrazil, new Country(
                "Brazil",
                "brazil",
                "America/Sao_Paulo",
                1,
                "\\d{1,5}-?\\d{0,3}",
                "\\d{5}-\\d{3}",
                "br",
                "00000-000",
                "Sao Paulo"
        ));


        this.countries.put(EPCountry.EPCountryCroatia, new Country(
                "Croatia",
                "croatia",
                "Europe/Zagreb",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "hr",
                "10000",
                "Zagreb"
        ));


        this.countries.put(EPCountry.EPCountryCyprus, new Country(
                "Cyprus",
                "cyprus",
                "Europe/Athens",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "cy",
                "2561",
                "Nicosia"

        ));


        // Here the complete pattern "\\d{3} \\d{2}" requires exactly one literal space. "110 00"
        // matches it, while "11000" matches only the looser "\\d{1,3}\\s?\\d{0,2}". Sweden and
        // Slovakia use the same pair.
        this.countries.put(EPCountry.EPCountryCzechRepublic, new Country(
                "CzechRepublic",
                "czech_republic",
                "Europe/Prague",
                1,
                "\\d{1,3}\\s?\\d{0,2}",
                "\\d{3} \\d{2}",
                "cz",
                "110 00",
                "Prague"
        ));


        this.countries.put(EPCountry.EPCountryDenmark, new Country(
                "Denmark",
                "denmark",
                "Europe/Copenhagen",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "dk",
                "1800",
                "Copenhagen"
        ));


        // In the tz database's Etc zones the sign is inverted: "Etc/GMT-2" means UTC+2 with no
        // daylight-saving changes. "Etc/GMT+4", used for the Caribbean entries below, means UTC−4.
        this.countries.put(EPCountry.EPCountryEgypt, new Country(
                "Egypt",
                "egypt",
                "Etc/GMT-2",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "eg",
                "11311",
                "Cairo"
        ));


        this.countries.put(EPCountry.EPCountryFinland, new Country(
                "Finland",
                "finland",
                "Europe/Helsinki",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "fi",
                "00100",
                "Helsinki"
        ));


        this.countries.put(EPCountry.EPCountryFrance, new Country(
                "France",
                "france",
                "Europe/Paris",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "fr",
                "75001",
                "Paris"
        ));


        this.countries.put(EPCountry.EPCountryGermany, new Country(
                "Germany",
                "germany",
                "Europe/Berlin",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "de",
                "10245",
                "Berlin"
        ));

        // Unlike the Czech entry, Greece's complete pattern makes the space optional with
        // "\\s{0,1}". The unspaced "10556" given here and the spaced "105 56" both match it.
        this.countries.put(EPCountry.EPCountryGreece, new Country(
                "Greece",
                "greece",
                "Europe/Athens",
                1,
                "\\d{1,3}\\s?\\d{0,2}",
                "\\d{3}\\s{0,1}\\d{2}",
                "gr",
                "10556",
                "Athènes"
        ));


        this.countries.put(EPCountry.EPCountryHungary, new Country(
                "Hungary",
                "hungary",
                "Europe/Budapest",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "hu",
                "1051",
                "Budapest"
        ));


        this.countries.put(EPCountry.EPCountryIndia, new Country(
                "India",
                "india",
                "Asia/Kolkata",
                2,
                "\\d{1,6}",
                "\\d{6}",
                "in",
                "400001",
                "Mumbai"
        ));


        this.countries.put(EPCountry.EPCountryIsrael, new Country(
                "Israel",
                "israel",
                "Etc/GMT-3",
                2,
                "\\d{1,7}",
                "\\d{7}",
                "il",
                "91000",
                "Jerusalem"
        ));


        this.countries.put(EPCountry.EPCountryItaly, new Country(
                "Italy",
                "italy",
                "Europe/Rome",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "it",
                "00100",
                "Roma"
        ));

        this.countries.put(EPCountry.EPCountryJordan, new Country(
                "Jordan",
                "jordan",
                "Etc/GMT-3",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "jo",
                "11110",
                "Amman"
        ));


        // Kuwait's last two strings are empty, so any code reading its sample postal code or city
        // gets "" rather than a value.
        this.countries.put(EPCountry.EPCountryKuwait, new Country(
                "Kuwait",
                "kuwait",
                "Etc/GMT-3",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "kw",
                "",
                ""
        ));

        // Lebanon's complete pattern takes two four-digit groups with an optional whitespace
        // between them. Both "2038 3054" and "20383054" match.
        this.countries.put(EPCountry.EPCountryLebanon, new Country(
                "Lebanon",
                "lebanon",
                "Asia/Beirut",
                1,
                "\\d{1,4}\\s?\\d{0,4}",
                "\\d{4}\\s{0,1}\\d{4}",
                "lb",
                "2038 3054",
                "Beirut"
        ));

        this.countries.put(EPCountry.EPCountryLuxembourg, new Country(
                "Luxembourg",
                "luxembourg",
                "Europe/Paris",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "lu",
                "1009",
                "Luxembourg"
        ));


        this.countries.put(EPCountry.EPCountryMexico, new Country(
                "Mexico",
                "mexico",
                "America/Mexico_City",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "mx",
                "09010",
                "Mexico city"
        ));


        this.countries.put(EPCountry.EPCountryMorocco, new Country(
                "Morocco",
                "morocco",
                "Africa/Casablanca",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "ma",
                "10000",
                "Rabat"
        ));


        this.countries.put(EPCountry.EPCountryNetherlands, new Country(
                "Netherlands",
                "netherlands",
                "Europe/Amsterdam",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "nl",
                "1000",
                "Amsterdam"
        ));


        this.countries.put(EPCountry.EPCountryNorway, new Country(
                "Norway",
                "norway",
                "Europe/Oslo",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "no",
                "0001",
                "Oslo"
        ));

        // The character class "[- ]" lets the complete pattern accept "00-001", "00 001" and
        // "00001". The looser form uses "\\s", so it also admits other whitespace such as a tab
        // between the groups.
        this.countries.put(EPCountry.EPCountryPoland, new Country(
                "Poland",
                "poland",
                "Europe/Warsaw",
                1,
                "\\d{1,2}[-\\s]?\\d{0,3}",
                "\\d{2}[- ]{0,1}\\d{3}",
                "pl",
                "00-001",
                "Warsaw"
        ));

        this.countries.put(EPCountry.EPCountryPortugal, new Country(
                "Portugal",
                "portugal",
                "Europe/Lisbon",
                1,
                "\\d{1,4}[-\\s]?\\d{0,3}",
                "\\d{4}[- ]{0,1}\\d{3}",
                "pt",
                "1000-001",
                "Lisbon"
        ));


        this.countries.put(EPCountry.EPCountryRomania, new Country(
                "Romania",
                "romania",
                "Europe/Bucharest",
                2,
                "\\d{1,6}",
                "\\d{6}",
                "ro",
                "060274",
                "Bucarest"
        ));


        this.countries.put(EPCountry.EPCountryRussia, new Country(
                "Russia",
                "russia",
                "Europe/Moscow",
                2,
                "\\d{1,6}",
                "\\d{6}",
                "ru",
                "101000",
                "Moscow"
        ));


        // The optional group makes the "-NNNN" suffix all-or-nothing in the complete pattern:
        // "12345" and "12345-6789" match, but "12345-" does not. The looser pattern admits
        // "12345-" and also "123456789", because the hyphen is optional there. The USA entry
        // follows the same shape.
        this.countries.put(EPCountry.EPCountrySaudiArabia, new Country(
                "SaudiArabia",
                "saudi_arabia",
                "Etc/GMT-3",
                1,
                "\\d{1,5}(-?\\d{0,4})?",
                "\\d{5}(-{1}\\d{4})?",
                "sa",
                "",
                "Riyadh"
        ));

        this.countries.put(EPCountry.EPCountrySlovakia, new Country(
                "Slovakia",
                "slovakia",
                "Europe/Bratislava",
                1,
                "\\d{1,3}\\s?\\d{0,2}",
                "\\d{3} \\d{2}",
                "sk",
                "01-899",
                "Bratislava"
        ));


        this.countries.put(EPCountry.EPCountrySouthAfrica, new Country(
                "SouthAfrica",
                "south_africa",
                "Etc/GMT-2",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "za",
                "0801",
                "Pretoria"
        ));


        this.countries.put(EPCountry.EPCountrySpain, new Country(
                "Spain",
                "spain",
                "Europe/Madrid",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "es",
                "28001",
                "Madrid"
        ));


        this.countries.put(EPCountry.EPCountrySweden, new Country(
                "Sweden",
                "sweden",
                "Europe/Stockholm",
                1,
                "\\d{1,3}\\s?\\d{0,2}",
                "\\d{3} \\d{2}",
                "se",
                "114 48",
                "Stockholm"
        ));


        this.countries.put(EPCountry.EPCountrySwitzerland, new Country(
                "Switzerland",
                "switzerland",
                "Europe/Zurich",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "ch",
                "8001",
                "Zurich"
        ));


        this.countries.put(EPCountry.EPCountryTunisia, new Country(
                "Tunisia",
                "tunisia",
                "Etc/GMT-1",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "tn",
                "1000",
                "Tunis"
        ));


        this.countries.put(EPCountry.EPCountryTurkey, new Country(
                "Turkey",
                "turkey",
                "Europe/Istanbul",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "tr",
                "06750",
                "Ankara"
        ));


        // Both pattern arguments are null here, and the sample postal code is empty. Whatever
        // reads these patterns from Country must cope with null for this entry.
        this.countries.put(EPCountry.EPCountryUnitedArabEmirates, new Country(
                "UnitedArabEmirates",
                "united_arab_emirates",
                "Etc/GMT-4",
                1,
                null,
                null,
                "ae",
                "",
                "Abu Dhabi"

        ));


        // Only the complete pattern is given, and the looser one is null. Tracing "CT2 7BQ": "CT"
        // fills [A-Za-z]{1,2}, "2" is the digit, the optional letter-or-digit is absent, then a
        // whitespace, "7", and "BQ". "SW1A 1AA" also matches, with "A" filling the optional slot.
        this.countries.put(EPCountry.EPCountryUnitedKingdom, new Country(
                "UnitedKingdom",
                "united_kingdom",
                "Europe/London",
                1,
                null,
                "[A-Za-z]{1,2}\\d([A-Za-z]|\\d)?\\s\\d[A-Za-z]{2}",
                "gb",
                "CT2 7BQ",
                "Canterbury"
        ));

        this.countries.put(EPCountry.EPCountryUSA, new Country(
                "USA",
                "usa",
                "US/Eastern",
                1,
                "\\d{1,5}(-?\\d{0,4})?",
                "\\d{5}(-\\d{4})?",
                "us",
                "20005",
                "Washington"
        ));

        // Andorra's complete pattern needs the literal uppercase prefix "AD" plus three digits, as
        // in "AD001". The looser one makes each prefix letter optional, so "001", "D01" and "AD0"
        // all pass it.
        this.countries.put(EPCountry.EPCountryAndorra, new Country(
                "Andorra",
                "andorra",
                "Europe/Paris",
                1,
                "A?D?\\d{1,3}",
                "AD\\d{3}",
                "ad",
                "AD001",
                "Andorra"
        ));

        this.countries.put(EPCountry.EPCountryLiechtenstein, new Country(
                "Liechtenstein",
                "liechtenstein",
                "Europe/Paris",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "li",
                "9400",
                "Vaduz"
        ));

        this.countries.put(EPCountry.EPCountryAlbania, new Country(
                "Albania",
                "albania",
                "Europe/Paris",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "al",
                "1000",
                "Tirana"
        ));

        this.countries.put(EPCountry.EPCountryAlgeria, new Country(
                "Algeria",
                "algeria",
                "Europe/Paris",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "dz",
                "16000",
                "Alger"
        ));

        this.countries.put(EPCountry.EPCountryEstonia, new Country(
                "Estonia",
                "estonia",
                "Europe/Bucharest",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "ee",
                "10111",
                "Talinn"
        ));

        this.countries.put(EPCountry.EPCountryLatvia, new Country(
                "Latvia",
                "latvia",
                "Europe/Bucharest",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "lv",
                "1001",
                "Riga"
        ));

        this.countries.put(EPCountry.EPCountryLithuania, new Country(
                "Lithuania",
                "lithuania",
                "Europe/Bucharest",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "lt",
                "10001",
                "Vilnius"
        ));

        this.countries.put(EPCountry.EPCountryMacedonia, new Country(
                "Macedonia",
                "macedonia",
                "Europe/Bucharest",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "mk",
                "1000",
                "Skopje"
        ));

        // Malta's patterns accept only letters. The complete form is exactly three, such as "VLT",
        // with no digits.
        this.countries.put(EPCountry.EPCountryMalta, new Country(
                "Malta",
                "malta",
                "Europe/Paris",
                1,
                "[A-Za-z]{1,3}",
                "[A-Za-z]{3}",
                "mt",
                "VLT",
                "Valletta"
        ));

        this.countries.put(EPCountry.EPCountryMontenegro, new Country(
                "Montenegro",
                "montenegro",
                "Europe/Bucharest",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "me",
                "81000",
                "Podgorica"
        ));

        // ".*" accepts any input, including the empty string, so the looser check never rejects
        // anything here. The complete pattern allows an optional "SI-" prefix: both "1000" and
        // "SI-1000" match.
        this.countries.put(EPCountry.EPCountrySlovenia, new Country(
                "Slovenia",
                "slovenia",
                "Europe/Paris",
                1,
                ".*",
                "(SI-)?\\d{4}",
                "si",
                "1000",
                "Ljubljana"
        ));

        // Monaco's complete pattern pins the first three digits, so only 98000 through 98099
        // match. The looser "\\d{1,5}" still accepts any digits. The Martinique (972), Guadeloupe
        // (971), French Guiana (973) and Mayotte (976) entries use the same pinned-prefix form.
        this.countries.put(EPCountry.EPCountryMonaco, new Country(
                "Monaco",
                "monaco",
                "Europe/Paris",
                2,
                "\\d{1,5}",
                "980\\d{2}",
                "mc",
                "98001",
                "Monaco"
        ));


        // Ireland's complete pattern matches only a three-character form, a letter, a digit and
        // then a letter or digit, such as "D01". The looser ".*" accepts anything.
        this.countries.put(EPCountry.EPCountryIreland, new Country(
                "Ireland",
                "ireland",
                "Europe/London",
                1,
                ".*",
                "[A-Za-z]\\d([A-Za-z]|\\d)",
                "ie",
                "D01",
                "Dublin"
        ));

        this.countries.put(EPCountry.EPCountryReunionIsland, new Country(
                "Reunion Island",
                "reunion_island",
                "Etc/GMT-4",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "re",
                "97400",
                "Saint-Denis"

        ));

        this.countries.put(EPCountry.EPCountryMauritiusIsland, new Country(
                "Mauritius Island",
                "mauritius_island",
                "Etc/GMT-4",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "mu",
                "11000",
                "Port-Louis"
        ));

        this.countries.put(EPCountry.EPCountryMartinique, new Country(
                "Martinique",
                "martinique",
                "Etc/GMT+4",
                2,
                "\\d{1,5}",
                "972\\d{2}",
                "mq",
                "97200",
                "Fort-de-France"
        ));

        this.countries.put(EPCountry.EPCountryGuadeloupe, new Country(
                "Guadeloupe",
                "guadeloupe",
                "Etc/GMT+4",
                2,
                "\\d{1,5}",
                "971\\d{2}",
                "gp",
                "97110",
                "Pointe-à-Pitre"
        ));

        this.countries.put(EPCountry.EPCountryFrenchGuiana, new Country(
                "French Guiana",
                "french_guiana",
                "Etc/GMT+3",
                2,
                "\\d{1,5}",
                "973\\d{2}",
                "gf",
                "97300",
                "Cayenne"
        ));

        this.countries.put(EPCountry.EPCountrySaintBarthelemy, new Country(
                "Saint Barthelemy",
                "saint_barthelemy",
                "Etc/GMT+4",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "bl",
                "97130",
                "Gustavia"
        ));

        this.countries.put(EPCountry.EPCountryNewCaledonia, new Country(
                "New Caledonia",
                "new_caledonia",
                "Etc/GMT-11",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "nc",
                "98800",
                "Nouméa"
        ));

        this.countries.put(EPCountry.EPCountryFrenchPolynesia, new Country(
                "French Polynesia",
                "french_polynesia",
                "Etc/GMT+10",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "pf",
                "98714",
                "Papeete"
        ));

        this.countries.put(EPCountry.EPCountryMayotte, new Country(
                "Mayotte",
                "mayotte",
                "Etc/GMT-3",
                2,
                "\\d{1,5}",
                "976\\d{2}",
                "yt",
                "97600",
                "Mamoudzou"
        ));

        // Both patterns are ".*", so any input, even empty, passes each check for Vietnam. China,
        // Hong Kong and Singapore are set up the same way, and each of those three also has an
        // empty sample postal code.
        this.countries.put(EPCountry.EPCountryVietnam, new Country(
                "Vietnam",
                "vietnam",
                "Asia/Ho_Chi_Minh",
                1,
                ".*",
                ".*",
                "vn",
                "700000",
                "Ho Chi Minh City"
        ));

        this.countries.put(EPCountry.EPCountryMalaysia, new Country(
                "Malaysia",
                "malaysia",
                "Asia/Kuala_Lumpur",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "my",
                "50000",
                "Kuala Lumpur"
        ));

        this.countries.put(EPCountry.EPCountryThailand, new Country(
                "Thailand",
                "thailand",
                "Asia/Bangkok",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "th",
                "10150",
                "Bangkok"
        ));

        this.countries.put(EPCountry.EPCountryChina, new Country(
                "China",
                "china",
                "Etc/GMT-8",
                1,
                ".*",
                ".*",
                "cn",
                "",
                "Beijing"
        ));

        this.countries.put(EPCountry.EPCountryHongKong, new Country(
                "Hong Kong",
                "hong_kong",
                "Asia/Hong_Kong",
                1,
                ".*",
                ".*",
                "hk",
                "",
                "Hong-Kong"
        ));

        this.countries.put(EPCountry.EPCountrySingapore, new Country(
                "Singapore",
                "singapore",
                "Asia/Singapore",
                1,
                ".*",
                ".*",
                "sg",
                "",
                "Singapore"
        ));

        this.countries.put(EPCountry.EPCountryNewZealand, new Country(
                "New Zealand",
                "new_zealand",
                "Pacific/Auckland",
                1,
                "\\d{1,4}",
                "\\d{4}",
                "nz",
                "6021",
                "Wellington"
        ));

        // This entry repeats New Zealand's display name, two-letter code, sample postal code and
        // city. It differs only in its second string and its time-zone ID, "Pacific/Chatham"
        // instead of "Pacific/Auckland".
        this.countries.put(EPCountry.EPCountryNewZealandChatham, new Country(
                "New Zealand",
                "new_zealand_chatham",
                "Pacific/Chatham",
                1,
                "\\d{1,4}",
                "\\d{4}",
                "nz",
                "6021",
                "Wellington"
        ));

        // The six Australia entries share every argument except the second string and the
        // time-zone ID, which runs from "Australia/Perth" through "Australia/Sydney". A search by
        // the "au" code cannot tell them apart.
        this.countries.put(EPCountry.EPCountryAustraliaAWST, new Country(
                "Australia",
                "australia_awst",
                "Australia/Perth",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "au",
                "2601",
                "Canberra"
        ));

        this.countries.put(EPCountry.EPCountryAustraliaACWST, new Country(
                "Australia",
                "australia_acwst",
                "Australia/Eucla",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "au",
                "2601",
                "Canberra"
        ));

        this.countries.put(EPCountry.EPCountryAustraliaACST, new Country(
                "Australia",
                "australia_acst",
                "Australia/Darwin",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "au",
                "2601",
                "Canberra"
        ));

        this.countries.put(EPCountry.EPCountryAustraliaAEST, new Country(
                "Australia",
                "australia_aest",
                "Australia/Brisbane",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "au",
                "2601",
                "Canberra"
        ));

        this.countries.put(EPCountry.EPCountryAustraliaACDT, new Country(
                "Australia",
                "australia_acdt",
                "Australia/Adelaide",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "au",
                "2601",
                "Canberra"
        ));

        this.countries.put(EPCountry.EPCountryAustraliaAEDT, new Country(
                "Australia",
                "australia_aedt",
                "Australia/Sydney",
                2,
                "\\d{1,4}",
                "\\d{4}",
                "au",
                "2601",
                "Canberra"
        ));

        // Last entry. After setupCountries returns, every EPCountry constant has exactly one value
        // in the map.
        this.countries.put(EPCountry.EPCountryUkraine, new Country(
                "Ukraine",
                "ukraine",
                "Europe/Kiev",
                2,
                "\\d{1,5}",
                "\\d{5}",
                "ua",
                "03134",
                "Kiev"
        ));
    }


    /**
     * Returns the live map itself, not a copy. A caller's put or remove changes what every lookup
     * in this class sees, and iterating it follows HashMap order, not the enum's declaration
     * order.
     */
    public HashMap<EPCountry, Country> getCountries() {
        return this.countries;
    }

    /*
        Country related methods
     */


    /*
        @deprecated
        To use getCountryFromString as it will returns a full country instance
     */
    @Deprecated
    public String getISOCodeFromString(String apiCountry){

        // Linear scan over all values, returning the code of the first entry whose getApiName
        // equals the argument with case-sensitive String.equals. A null argument throws
        // NullPointerException as soon as the map holds any entry. On an empty map the loop body
        // never runs, so null falls through to the fallback.
        for (Country country : countries.values()) {
            if (apiCountry.equals(country.getApiName())){
                return country.getIsoCode();
            }
        }

        // The fallback is returned for an unknown name, for null on an empty map, and after clear.
        // A result of "fr" therefore does not show whether France, or anything at all, was found.
        return "fr";
    }


    public Country getCountryFromString(String apiCountry){

        // Same scan as getISOCodeFromString, but it returns the whole Country and reports a miss
        // as null instead of a default code. A null argument throws NullPointerException when the
        // map is non-empty.
        for (Country country : countries.values()) {
            if (apiCountry.equals(country.getApiName())){
                return country;
            }
        }

        return null;
    }

    public EPCountry getEpCountryFromApiString(String apiCountry){
        // Iterates keys rather than values so the constant itself can be returned, and calls get
        // twice per key. setupCountries never stores null, so the null guard matters only for
        // values put through the map that getCountries exposes.
        for (EPCountry country: countries.keySet()){
            if (null != countries.get(country) && apiCountry.equals(countries.get(country).getApiName())){
                return country;
            }
        }
        // Reached when no entry's getApiName equals the argument, including after clear.
        return null;
    }

    /**
     * Returns null on a miss or on an empty map. A null isoCode throws NullPointerException at the
     * first entry the loop examines, because equalsIgnoreCase is called on the argument.
     */
    public EPCountry getEpCountryFromIsoCode(String isoCode) {
        for(EPCountry country : countries.keySet()) {
            // The ISO code is matched ignoring case, so "FR" and "fr" both find France. Several
            // entries share a code: "nz" for both New Zealand entries and "au" for all six Australia
            // entries. For those codes the constant
            // returned depends on HashMap iteration order, not on declaration order, and may be
            // any one of the sharing entries.
            if(null != countries.get(country) && isoCode.equalsIgnoreCase(countries.get(country).getIsoCode())) {
                return country;
            }
        }
        return null;
    }

    /**
     * Direct hash lookup with no scan. It returns null for a constant whose entry was removed, for
     * any constant after clear, and for a null argument, since HashMap accepts a null key.
     */
    public Country getCountry(EPCountry country){
        return countries.get(country);
    }


    /*
        @deprecated

        Getter of Country class should be used instead of country manager getters
     */
    @Deprecated
    public String getApiNameForCountry(EPCountry country){
        // Reads the entry directly by key. This and the other deprecated getters below share the
        // same shape: fetch the entry, then read one field or fall back if the entry is absent.
        Country theCountry = countries.get(country);

        // The "" fallback covers only a missing entry. An empty value held by a present entry,
        // such as Kuwait's empty strings, is passed through the same way, so "" alone does not
        // show whether the entry exists.
        return null == theCountry ? "" : theCountry.getApiName();
    }

    /*
        @deprecated

        Getter of Country class should be used instead of country manager getters
     */
    @Deprecated
    public String getKeyNameForCountry(EPCountry country){
        Country theCountry = countries.get(country);

        // The same missing-entry fallback applies, with getKeyName read from a present entry.
        return null == theCountry ? "" : theCountry.getKeyName();
    }

    /*
        @deprecated

        Getter of Country class should be used instead of country manager getters
     */
    @Deprecated
    public String getTimeZoneApiNameForCountry(EPCountry country){
        Country theCountry = countries.get(country);

        // For a present entry, the string returned is whatever getTimeZoneApiName gives.
        return null == theCountry ? "" : theCountry.getTimeZoneApiName();
    }

    /*
        @deprecated

        Getter of Country class should be used instead of country manager getters
     */
    @Deprecated
    public int getZipCodeKeyboardTypeForCountry(EPCountry country){
        Country theCountry = countries.get(country);

        // The result is an int, so the missing-entry marker is -1 instead of "". The integers
        // passed in setupCountries are all 1 or 2, so -1 does not clash with any value set up
        // there.
        return null == theCountry ? -1 : theCountry.getZipCodeKeyboardType();
    }

    /*
        @deprecated

        Getter of Country class should be used instead of country manager getters
     */
    @Deprecated
    public String getZipCodeRegexForCountry(EPCountry country){
        Country theCountry = countries.get(country);

        // Which of the two pattern strings given in setupCountries getZipCodeRegex returns is
        // decided by Country. The "" fallback applies only when the entry is absent.
        return null == theCountry ? "" : theCountry.getZipCodeRegex();
    }

    /*
        @deprecated

        Getter of Country class should be used instead of country manager getters
     */
    @Deprecated
    public String getISOCodeForCountry(EPCountry country){
        Country theCountry = countries.get(country);
        // Returns the code of exactly the given constant. This avoids the ambiguity of
        // getEpCountryFromIsoCode, where shared codes such as "au" map back to one arbitrary
        // constant.
        return null == theCountry ? "" : theCountry.getIsoCode();
    }

    /*
        @deprecated

        Getter of Country class should be used instead of country manager getters
     */
    @Deprecated
    public String getDefaultZipCode(EPCountry country){
        Country theCountry = countries.get(country);

        // For a present entry the value comes from getDefaultZipCode. For China, Hong Kong and
        // Singapore, setupCountries gave an empty sample postal code, which looks the same as the
        // fallback.
        return null == theCountry ? "" : theCountry.getDefaultZipCode();
    }

    /*
        @deprecated

        Getter of Country class should be used instead of country manager getters
     */
    @Deprecated
    public String getDefaultCityName(EPCountry country){
        Country theCountry = countries.get(country);

        // A missing entry yields ""; a present entry yields getDefaultCityName, which for the six
        // Australia entries is the same shared city.
        return null == theCountry ? "" : theCountry.getDefaultCityName();
    }

}
