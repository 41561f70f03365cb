/*
 * Turns a choice in the resolution radio group into a tuner preset command, then puts the group
 * back to the resolution reported by ThemeColors. The checked id picks the second argument, 0, 1
 * or 3 through 7. An unknown id sends nothing but still restores the group.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.widget.RadioGroup;

import jp.selvedex.avsoft.android.icontrolav2.common.ThemeColors;

final class ResolutionCheckListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        switch(i)
        {
        case 2131100084: 
            activity.controller.sendTunerPreset(1, 0);
            break;

        case 2131100085: 
            activity.controller.sendTunerPreset(1, 1);
            break;

        case 2131100086: 
            activity.controller.sendTunerPreset(1, 3);
            break;

        case 2131100087: 
            activity.controller.sendTunerPreset(1, 4);
            break;

        case 2131100088: 
            activity.controller.sendTunerPreset(1, 5);
            break;

        case 2131100089: 
            activity.controller.sendTunerPreset(1, 6);
            break;

        case 2131100090: 
            activity.controller.sendTunerPreset(1, 7);
            break;
        }
        // The listener is detached while the group is re-checked, since check would otherwise call
        // onCheckedChanged again and send another command.
        activity.resolutionGroup.setOnCheckedChangeListener(null);
        activity.resolutionGroup.check(ThemeColors.getInstance().getResolution());
        activity.resolutionGroup.setOnCheckedChangeListener(activity.checkListener);
    }

    ResolutionCheckListener(VideoResolutionActivity videoresolutionactivity)
    {
        activity = videoresolutionactivity;
    }

    private VideoResolutionActivity activity;
}
