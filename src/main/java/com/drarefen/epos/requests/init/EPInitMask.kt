/*
 * Maps each kind of init data to the classes that fetch and parse it, the name of its cache file
 * and its InitManager.AppInitMask counterpart. Constants hold KClass references rather than
 * instances, so whoever runs a mask creates the request and parse runnables from those classes.
 * Each constant also carries a mutable cache flag that callers switch on with cache() and read
 * with canCache(). getMaskFrom turns an InitManager.AppInitMask back into the matching constant.
 */
package com.drarefen.epos.requests.init

import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.requests.init.runnable.InitParseRunnable
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable
import com.drarefen.epos.requests.init.runnable.actionGroup.InitActionGroupParseRunnable
import com.drarefen.epos.requests.init.runnable.actionGroup.InitActionGroupRequestRunnable
import com.drarefen.epos.requests.init.runnable.activeProtocols.InitActiveProtocolsParseRunnable
import com.drarefen.epos.requests.init.runnable.activeProtocols.InitActiveProtocolsRequestRunnable
import com.drarefen.epos.requests.init.runnable.availableProtocol.InitAvailableProtocolParseRunnable
import com.drarefen.epos.requests.init.runnable.availableProtocol.InitAvailableProtocolRequestRunnable
import com.drarefen.epos.requests.init.runnable.calendarDay.InitCalendarDayParseRunnable
import com.drarefen.epos.requests.init.runnable.calendarDay.InitCalendarDayRequestRunnable
import com.drarefen.epos.requests.init.runnable.calendarRule.InitCalendarRuleParseRunnable
import com.drarefen.epos.requests.init.runnable.calendarRule.InitCalendarRuleRequestRunnable
import com.drarefen.epos.requests.init.runnable.conditionGroup.InitConditionGroupParseRunnable
import com.drarefen.epos.requests.init.runnable.conditionGroup.InitConditionGroupRequestRunnable
import com.drarefen.epos.requests.init.runnable.dawnTime.InitDawnTimeParseRunnable
import com.drarefen.epos.requests.init.runnable.dawnTime.InitDawnTimeRequestRunnable
import com.drarefen.epos.requests.init.runnable.duskTime.InitDuskTimeParseRunnable
import com.drarefen.epos.requests.init.runnable.duskTime.InitDuskTimeRequestRunnable
import com.drarefen.epos.requests.init.runnable.endUser.InitEndUserParseRunnable
import com.drarefen.epos.requests.init.runnable.endUser.InitEndUserRequestRunnable
import com.drarefen.epos.requests.init.runnable.gateway.InitGatewayParseRunnable
import com.drarefen.epos.requests.init.runnable.gateway.InitGatewayRequestRunnable
import com.drarefen.epos.requests.init.runnable.gatewayVersion.InitGatewayVersionParseRunnable
import com.drarefen.epos.requests.init.runnable.gatewayVersion.InitGatewayVersionRequestRunnable
import com.drarefen.epos.requests.init.runnable.history.InitHistoryParseRunnable
import com.drarefen.epos.requests.init.runnable.history.InitHistoryRequestRunnable
import com.drarefen.epos.requests.init.runnable.interactiveNotification.InitInteractiveNotificationParseRunnable
import com.drarefen.epos.requests.init.runnable.interactiveNotification.InitInteractiveNotificationRequestRunnable
import com.drarefen.epos.requests.init.runnable.interactiveNotificationHistory.InitInteractiveNotificationHistoryParseRunnable
import com.drarefen.epos.requests.init.runnable.interactiveNotificationHistory.InitInteractiveNotificationHistoryRequestRunnable
import com.drarefen.epos.requests.init.runnable.partnerOffers.InitPartnerOffersParseRunnable
import com.drarefen.epos.requests.init.runnable.partnerOffers.InitPartnerOffersRequestRunnable
import com.drarefen.epos.requests.init.runnable.scheduledActionGroup.InitScheduledActionGroupParseRunnable
import com.drarefen.epos.requests.init.runnable.scheduledActionGroup.InitScheduledActionGroupRequestRunnable
import com.drarefen.epos.requests.init.runnable.secrets.SecretsParseRunnable
import com.drarefen.epos.requests.init.runnable.secrets.SecretsRequestRunnable
import com.drarefen.epos.requests.init.runnable.setup.InitSetupParseRunnable
import com.drarefen.epos.requests.init.runnable.setup.InitSetupRequestRunnable
import com.drarefen.epos.requests.init.runnable.setupOption.InitSetupOptionParseRunnable
import com.drarefen.epos.requests.init.runnable.setupOption.InitSetupOptionRequestRunnable
import com.drarefen.epos.requests.init.runnable.setupQuota.InitSetupQuotaParseRunnable
import com.drarefen.epos.requests.init.runnable.setupQuota.InitSetupQuotaRequestRunnable
import com.drarefen.epos.requests.init.runnable.trigger.InitTriggerParseRunnable
import com.drarefen.epos.requests.init.runnable.trigger.InitTriggerRequestRunnable
import com.drarefen.epos.requests.init.runnable.userPreferences.InitUserPreferencesParseRunnable
import com.drarefen.epos.requests.init.runnable.userPreferences.InitUserPreferencesRequestRunnable

import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass

/**
 * runnable and parser are bounded by InitRequestRunnable and InitParseRunnable, so only subclasses
 * of those types can be registered. cacheFileName is typed nullable, although every constant below
 * passes a string. initMask links each constant to the InitManager flag for the same data.
 */
enum class EPInitMask(
    val runnable: KClass<out InitRequestRunnable>,
    val parser: KClass<out InitParseRunnable>,
    val cacheFileName: String?,
    val initMask: InitManager.AppInitMask
) {

    /**
     * Declaration order sets each constant's ordinal and the order that values() returns, so
     * moving an entry changes both. File names are passed verbatim and don't always follow the
     * constant name: CalendarRule uses calendarDayRules and Trigger uses setupTriggers. Look the
     * string up here rather than deriving it from the name.
     */
    Setup(InitSetupRequestRunnable::class, InitSetupParseRunnable::class, "setup", InitManager.AppInitMask.Setup),
    EndUser(InitEndUserRequestRunnable::class, InitEndUserParseRunnable::class, "enduser", InitManager.AppInitMask.EndUser),
    ActionGroup(InitActionGroupRequestRunnable::class, InitActionGroupParseRunnable::class, "actionGroup", InitManager.AppInitMask.ActionGroup),
    CalendarDay(InitCalendarDayRequestRunnable::class, InitCalendarDayParseRunnable::class, "calendarDayList", InitManager.AppInitMask.CalendarDay),
    CalendarRule(InitCalendarRuleRequestRunnable::class, InitCalendarRuleParseRunnable::class, "calendarDayRules", InitManager.AppInitMask.CalendarRule),
    Trigger(InitTriggerRequestRunnable::class, InitTriggerParseRunnable::class, "setupTriggers", InitManager.AppInitMask.Trigger),
    Gateways(InitGatewayRequestRunnable::class, InitGatewayParseRunnable::class, "gateways", InitManager.AppInitMask.Gateways),
    History(InitHistoryRequestRunnable::class, InitHistoryParseRunnable::class, "history", InitManager.AppInitMask.History),
    ScheduledActionGroup(InitScheduledActionGroupRequestRunnable::class, InitScheduledActionGroupParseRunnable::class, "scheduled", InitManager.AppInitMask.ScheduledActionGroup),
    UserPreferences(InitUserPreferencesRequestRunnable::class, InitUserPreferencesParseRunnable::class, "userPreference", InitManager.AppInitMask.UserPreferences),
    SetupOption(InitSetupOptionRequestRunnable::class, InitSetupOptionParseRunnable::class, "setupOption", InitManager.AppInitMask.SetupOption),
    /**
     * AvailableProtocol, like ActiveProtocols, uses a snake_case file name, unlike the camelCase
     * names of most other entries.
     */
    AvailableProtocol(
        InitAvailableProtocolRequestRunnable::class,
        InitAvailableProtocolParseRunnable::class,
        "available_protocols",
        InitManager.AppInitMask.AvailableProtocol
    ),
    SetupQuota(InitSetupQuotaRequestRunnable::class, InitSetupQuotaParseRunnable::class, "setupOptionQuota", InitManager.AppInitMask.SetupQuota),
    GatewayVersion(InitGatewayVersionRequestRunnable::class, InitGatewayVersionParseRunnable::class, "version", InitManager.AppInitMask.GatewayVersion),
    ConditionGroup(InitConditionGroupRequestRunnable::class, InitConditionGroupParseRunnable::class, "conditionGroups", InitManager.AppInitMask.ConditionGroup),
    DawnTime(InitDawnTimeRequestRunnable::class, InitDawnTimeParseRunnable::class, "dawn", InitManager.AppInitMask.DawnTime),
    DuskTime(InitDuskTimeRequestRunnable::class, InitDuskTimeParseRunnable::class, "dusk", InitManager.AppInitMask.DuskTime),
    PartnerOffers(InitPartnerOffersRequestRunnable::class, InitPartnerOffersParseRunnable::class, "partnerOffer", InitManager.AppInitMask.PartnerOffers),
    ActiveProtocols(InitActiveProtocolsRequestRunnable::class, InitActiveProtocolsParseRunnable::class, "active_protocols", InitManager.AppInitMask.ActiveProtocols),
    Secrets(SecretsRequestRunnable::class, SecretsParseRunnable::class, "secrets", InitManager.AppInitMask.Secrets),
    InteractiveNotification(InitInteractiveNotificationRequestRunnable::class, InitInteractiveNotificationParseRunnable::class, "interactiveNotifications", InitManager.AppInitMask.InteractiveNotification),
    /**
     * The semicolon ends the constant list, so the members that follow belong to every constant.
     * Each of the 22 constants maps to a different AppInitMask, which is why getMaskFrom can match
     * at most one.
     */
    InteractiveNotificationHistory(InitInteractiveNotificationHistoryRequestRunnable::class, InitInteractiveNotificationHistoryParseRunnable::class, "interactiveNotificationsHistory", InitManager.AppInitMask.InteractiveNotificationHistory);

    /**
     * Starts false for every constant. An enum constant is one shared object, so setting the flag
     * affects every holder of that constant for the rest of the process, and nothing here sets it
     * back to false.
     */
    private var cache: Boolean = false
    /**
     * Sets the flag and returns the same constant so the call can be chained; for example,
     * Setup.cache().canCache() yields true.
     */
    fun cache(): EPInitMask {
        this.cache = true
        return this
    }

    /**
     * Reports only whether cache() has been called on this constant; it does not look at
     * cacheFileName.
     */
    fun canCache(): Boolean {
        return this.cache
    }

    companion object {
        /**
         * Exposes getMaskFrom to Java callers as a static method on EPInitMask, so they need not
         * go through Companion.
         */
        @JvmStatic
        fun getMaskFrom(appInitMask: InitManager.AppInitMask): EPInitMask? {
            // Scans all constants in declaration order. It returns null when no constant carries
            // the given AppInitMask, and otherwise the single match; for example,
            // AppInitMask.DuskTime gives DuskTime.
            return values().firstOrNull{ it.initMask == appInitMask }
        }
    }
}
