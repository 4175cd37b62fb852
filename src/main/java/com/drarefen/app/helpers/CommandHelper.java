/*
 * Builds coloured, bold Spannable labels that describe a scheduled device action as a command
 * word, optionally followed by " at " and its trigger time. A TIME trigger with hours and minutes
 * both at -1 means no time, so that suffix is left off. getFormattedTime produces the time part
 * for every label builder. The older getExplicitCommand path turns "!"-marked text into styled
 * ranges through getFormattedCommand, and looks up command names through the ExplicitCommand
 * table. Colours are passed around as colour resource ids, which ContextCompat resolves.
 */
package com.drarefen.app.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.drarefen.app.R;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.models.KizyAction;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommandHelper {

    /**
     * Returns "" for a null device. The device must be an InstallerDevice, or the casts throw
     * ClassCastException. A non-empty label from the device wins and is returned directly, with
     * the time appended when there is one. Otherwise the text is built from the first command
     * only, and always goes through getFormattedCommand so its "!" marks become styling.
     */
    @Deprecated
    public static CharSequence getExplicitCommand(Context context, KizyAction kizyAction, Device device) {
        CharSequence charSequence = "";

        if (device != null) {
            if (kizyAction.getAction() != null) {
                InstallerDevice installerDevice = (InstallerDevice) device;
                Spannable spannable = installerDevice.getLabelForAction(context, kizyAction.getAction());
                if (!TextUtils.isEmpty(spannable)) {
                    // The time suffix is skipped only for a TIME trigger whose hours and minutes
                    // are both -1.
                    if (!(kizyAction.getTriggerType() == CalendarDayActionTrigger.TriggerType.TIME
                            && kizyAction.getHours() == -1
                            && kizyAction.getMinutes() == -1)) {
                        return TextUtils.concat(spannable, " ", context.getString(R.string.at), " ", getFormattedTime(context, kizyAction, installerDevice.getBackgroundColor()));
                    }
                    return spannable;
                }

                // An empty command list leaves charSequence as "", which still gets formatted and
                // may still get a time suffix below.
                List<Command> commands = kizyAction.getAction().getCommands();
                if (commands.size() > 0) {
                    // Roller shutters, awnings and exterior venetian blinds get the open/close
                    // wording plus the first parameter as a percentage; every other device gets
                    // the simple wording.
                    boolean useFormattedCommand = device.getUiClassName().equals("RollerShutter")
                            || device.getUiClassName().equals("Awning")
                            || device.getUiClassName().equals("ExteriorVenetianBlind");

                    if (useFormattedCommand) {
                        charSequence = String.format(Locale.getDefault(), context.getString(R.string.action_open_close_condition), device.getLabel(), getExplicitCommandName(context, commands.get(0)));

                        String parameterFromCommand = getParameterFromCommand(context, commands.get(0));
                        if (!parameterFromCommand.equals("")) {
                            charSequence = TextUtils.concat(charSequence, " ", parameterFromCommand);
                        }
                    } else {
                        charSequence = String.format(Locale.getDefault(), context.getString(R.string.action_simple_condition), device.getLabel(), getExplicitCommandName(context, commands.get(0)));
                    }
                }
            }

            // Also reached when the action is null, in which case an empty command text is
            // formatted. toString() drops any spans, so the only styling left is what
            // getFormattedCommand derives from the "!" marks.
            InstallerDevice installerDevice = (InstallerDevice) device;
            int backgroundColor = installerDevice.getBackgroundColor();
            if (kizyAction.getTriggerType() == CalendarDayActionTrigger.TriggerType.TIME
                    && kizyAction.getHours() == -1
                    && kizyAction.getMinutes() == -1) {
                charSequence = getFormattedCommand(context, charSequence.toString(), installerDevice.getBackgroundColor());
            } else {
                charSequence = TextUtils.concat(getFormattedCommand(context, charSequence.toString(), backgroundColor), " ", context.getString(R.string.at), " ", getFormattedTime(context, kizyAction, backgroundColor));
            }
        }

        return charSequence;
    }

    /**
     * Reads only the first command, which must exist or get(0) throws. The name "open" maps to the
     * open label and any other name maps to close. The whole word is tinted with the device's
     * background colour, and the time is appended unless the action has no time.
     */
    @NonNull
    public static Spannable getCommandLabelForOpenClose(Context context, KizyAction kizyAction, InstallerDevice installerDevice) {
        CharSequence charSequence;
        // The logical opposite of the no-time rule, i.e. a TIME trigger with hours and minutes
        // both at -1.
        boolean isDisplayCondition = kizyAction.getTriggerType() != CalendarDayActionTrigger.TriggerType.TIME
                || kizyAction.getHours() != -1
                || kizyAction.getMinutes() != -1;

        String commandString;
        if (kizyAction.getAction().getCommands().get(0).getCommandName().equals("open")) {
            commandString = context.getString(R.string.cmd_open);
        } else {
            commandString = context.getString(R.string.cmd_close);
        }
        SpannableString spannableString = new SpannableString(commandString);
        ForegroundColorSpan spanCommandColor;
        charSequence = spannableString;
        spanCommandColor = new ForegroundColorSpan(ContextCompat.getColor(context, installerDevice.getBackgroundColor()));
        spannableString.setSpan(spanCommandColor, 0, commandString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (isDisplayCondition) {
            charSequence = TextUtils.concat(charSequence, " ", context.getString(R.string.at), " ", getFormattedTime(context, kizyAction, installerDevice.getBackgroundColor()));
        }

        return new SpannableString(charSequence);
    }

    /**
     * Same layout as the open/close label: "on" gives the light-on text and any other
     * first-command name gives light-off.
     */
    @NonNull
    public static Spannable getCommandLabelForOnOff(Context context, KizyAction kizyAction, InstallerDevice installerDevice) {
        CharSequence charSequence;
        boolean isDisplayCondition = kizyAction.getTriggerType() != CalendarDayActionTrigger.TriggerType.TIME
                || kizyAction.getHours() != -1
                || kizyAction.getMinutes() != -1;

        String commandString;
        if (kizyAction.getAction().getCommands().get(0).getCommandName().equals("on")) {
            commandString = context.getString(R.string.cmd_light_on);
        } else {
            commandString = context.getString(R.string.cmd_light_off);
        }
        SpannableString spannableString = new SpannableString(commandString);
        ForegroundColorSpan spanCommandColor;
        charSequence = spannableString;
        spanCommandColor = new ForegroundColorSpan(ContextCompat.getColor(context, installerDevice.getBackgroundColor()));
        spannableString.setSpan(spanCommandColor, 0, commandString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (isDisplayCondition) {
            charSequence = TextUtils.concat(charSequence, " ", context.getString(R.string.at), " ", getFormattedTime(context, kizyAction, installerDevice.getBackgroundColor()));
        }

        return new SpannableString(charSequence);
    }

    /**
     * Same layout again: "up" gives the up text and any other first-command name gives down.
     */
    @NonNull
    public static Spannable getCommandLabelForUpDown(Context context, KizyAction kizyAction, InstallerDevice installerDevice) {
        CharSequence charSequence;
        boolean isDisplayCondition = kizyAction.getTriggerType() != CalendarDayActionTrigger.TriggerType.TIME
                || kizyAction.getHours() != -1
                || kizyAction.getMinutes() != -1;

        String commandString;
        if (kizyAction.getAction().getCommands().get(0).getCommandName().equals("up")) {
            commandString = context.getString(R.string.cmd_up);
        } else {
            commandString = context.getString(R.string.cmd_down);
        }
        SpannableString spannableString = new SpannableString(commandString);
        ForegroundColorSpan spanCommandColor;
        charSequence = spannableString;
        spanCommandColor = new ForegroundColorSpan(ContextCompat.getColor(context, installerDevice.getBackgroundColor()));
        spannableString.setSpan(spanCommandColor, 0, commandString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (isDisplayCondition) {
            charSequence = TextUtils.concat(charSequence, " ", context.getString(R.string.at), " ", getFormattedTime(context, kizyAction, installerDevice.getBackgroundColor()));
        }

        return new SpannableString(charSequence);
    }

    /**
     * Takes a signed offset in minutes and returns it as signed hours and minutes, e.g. -90 gives
     * "-01:30", 135 gives "+02:15" and 0 gives "+00:00".
     */
    private static String getTimeOffsetString(int offset) {
        String signString = offset < 0 ? "-" : "+";
        int minutes = Math.abs(offset);
        return signString + String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Dawn and dusk triggers show their label plus the offset. Any other trigger fills the time
     * format with unpadded hours and zero-padded minutes, e.g. 7 and 5 give "7" and "05". The
     * whole string is coloured and bolded.
     */
    public static SpannableString getFormattedTime(Context context, KizyAction kizyAction, int backgroundColor) {
        String hours = String.valueOf(kizyAction.getHours());
        String minutes = getMinutes(kizyAction);

        String simpleTriggerTime;
        int textColor = ContextCompat.getColor(context, backgroundColor);

        if (kizyAction.getTriggerType() == CalendarDayActionTrigger.TriggerType.DAWN) {
            simpleTriggerTime = context.getString(R.string.schedule_dawn) + " " + getTimeOffsetString(kizyAction.getOffset());
        } else if (kizyAction.getTriggerType() == CalendarDayActionTrigger.TriggerType.DUSK) {
            simpleTriggerTime = context.getString(R.string.schedule_dusk) + " " + getTimeOffsetString(kizyAction.getOffset());
        } else {
            simpleTriggerTime = String.format(Locale.getDefault(), context.getString(R.string.scenario_starts_suffix), hours, minutes);
        }

        SpannableString spannableString = new SpannableString(simpleTriggerTime);

        spannableString.setSpan(new ForegroundColorSpan(textColor),
                0, simpleTriggerTime.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                0, simpleTriggerTime.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    @Deprecated
    public static String getMinutes(KizyAction kizyAction) {
        // Pads minutes below 10 with a leading zero, e.g. 5 becomes "05" while 30 stays "30".
        return String.valueOf(kizyAction.getMinutes() < 10 ? "0" + kizyAction.getMinutes() : kizyAction.getMinutes());
    }

    @Deprecated
    private static String getExplicitCommandName(Context context, Command command) {

        String explicitCommand = "";

        // The loop does not stop at a match, but every enum command name is distinct, so at most
        // one entry matches. An unknown name returns "".
        for (ExplicitCommand entry : ExplicitCommand.values()) {
            if (command.getCommandName().equals(entry.getCommandName())) {
                explicitCommand = context.getString(entry.getExplicitResource());
            }
        }

        return explicitCommand;
    }

    @Deprecated
    public static String getExplicitCommandNameForDashboard(Context context, Command command, Device device) {

        String explicitCommand = "";

        for (ExplicitCommand entry : ExplicitCommand.values()) {
            if (command.getCommandName().equals(entry.getCommandName())) {
                if (entry == ExplicitCommand.ON) {
                    return context.getString(R.string.cmd_light_on_action);
                } else if (entry == ExplicitCommand.OPEN || entry == ExplicitCommand.CLOSURE_AND_LINEAR_SPEED) {
                    return context.getString(R.string.cmd_open_action);
                } else if (entry == ExplicitCommand.CLOSE) {
                    return context.getString(R.string.cmd_close_action);
                } else if (entry == ExplicitCommand.OFF) {
                    return context.getString(R.string.cmd_light_off_action);
                } else {
                    explicitCommand = context.getString(entry.getExplicitResource());
                }
            }
        }

        if (explicitCommand.isEmpty()) {
            if (device.getUiClassName().equals("RollerShutter")) {
                return getParameterFromCommand(context, command).replace("!", "");
            } else if (device.getUiClassName().equals("ExteriorVenetianBlind") || device.getUiClassName().equals("VenetianBlind")) {
                return getParameterFromCommand(context, command).replace("!", "");
            }
        }

        return explicitCommand;
    }

    //return the command parameters
    private static String getParameterFromCommand(Context context, Command command) {

        String parametersFromCommand;

        // A null or empty parameter list gives "". Otherwise the first parameter's value plus "%"
        // is placed in the action_parameter format, e.g. 50 becomes "50%" inside that text.
        if (command.getParameters() == null || command.getParameters().size() <= 0) {
            parametersFromCommand = "";
        } else {
            //get the command parameter, to display its value
            parametersFromCommand = command.getParameters().get(0).getValue() + "%";
        }

        if (!parametersFromCommand.equals("")) {
            parametersFromCommand = String.format(Locale.getDefault(), context.getString(R.string.action_parameter), command.getParameters().get(0).getValue() + "%");
        }

        return parametersFromCommand;
    }

    @Deprecated
    private static SpannableString getFormattedCommand(Context context, String stringToSpan, int backgroundColor) {
        String target = "!";
        List<Integer> positions = new ArrayList<>();

        int pos = stringToSpan.indexOf(target);

        positions.add(pos);

        while (pos >= 0) {
            pos = stringToSpan.indexOf(target, pos + 1);
            if (pos >= 0) {
                positions.add(pos - positions.size());
            }
        }

        stringToSpan = stringToSpan.replace(target, "");
        SpannableString spannable = new SpannableString(stringToSpan);

        int textColor = ContextCompat.getColor(context, backgroundColor);
        // if mark count is dividable by 2 and last mark is inside core string
        if ((positions.size() % 2 == 0) && (positions.get(positions.size() - 1) <= stringToSpan.length())) {
            // Steps through the positions in pairs, opening and closing, and colours and bolds
            // each range.
            for (int i = 0; i < positions.size() - 1; i += 2) {
                spannable.setSpan(new ForegroundColorSpan(textColor),
                        positions.get(i),
                        positions.get(i + 1),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                        positions.get(i),
                        positions.get(i + 1),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Maps the raw command names found in a Command to display-string resources.
     * setClosureAndLinearSpeed reuses the open label.
     */
    @Deprecated
    private enum ExplicitCommand {
        ON("on", R.string.cmd_light_on),
        OFF("off", R.string.cmd_light_off),
        OPEN("open", R.string.cmd_open),
        CLOSE("close", R.string.cmd_close),
        UP("up", R.string.cmd_up),
        DOWN("down", R.string.cmd_down),
        CYCLE("cycle", R.string.cmd_cycle_action),
        CLOSURE_AND_LINEAR_SPEED("setClosureAndLinearSpeed", R.string.cmd_open);

        private String commandName;
        private int explicitResource;

        ExplicitCommand(String commandName, int explicitResource) {
            this.commandName = commandName;
            this.explicitResource = explicitResource;
        }

        public String getCommandName() {
            return commandName;
        }

        public int getExplicitResource() {
            return explicitResource;
        }
    }
}
