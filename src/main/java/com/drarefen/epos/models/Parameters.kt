/*
 * Mutable holder pairing a name and value with an option id, all nullable.
 */
package com.drarefen.epos.models

class Parameters(var name: String?, var value: String?, var optionId: String?)
