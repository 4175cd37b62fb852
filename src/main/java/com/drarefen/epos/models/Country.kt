package com.drarefen.epos.models

/**
 * Plain mutable holder; every string field may be null, and the zip code regexes are checked
 * against user input while typing and when finished.
 */
class Country(
        var apiName: String?,
        var keyName: String?,
        var timeZoneApiName: String?,
        /**
         * Keyboard type defining the type of the keyboard the user should see to enter the zipCode.
         */
        var zipCodeKeyboardType: Int,
        /**
         * Regular expression which progressively check any new key writen by the user in the zip
         * code input.
         */
        var zipCodeProgressiveRegex: String?,
        /**
         * Regular expression which checks if the final zip code is valid or not.
         */
        var zipCodeRegex: String?,
        var isoCode: String?,
        var defaultZipCode: String?,
        var defaultCityName: String?
)
