/*
 * Keeps a process-wide, ordered list of input icon ids and a checked flag for each icon, and saves
 * both as Properties files in app storage, keyed by the decimal strings "0", "1" and so on.
 * onCreate creates the static collections once and pairs each icon id with its display name by
 * array position. Each onResume reloads the list from InputList.dat, or uses every icon id in
 * array order when that file is absent. It then reloads the flags from InputListChecked.dat, or
 * sets them all to true. saveInputList and saveCheckedFlags write the current state back.
 */
package jp.selvedex.avsoft.android.icontrolav2.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;

public class InputActivity extends BaseActivity implements Handler.Callback {

    /**
     * Static, so every instance shares it; it holds icon drawable ids in display order and is
     * rebuilt from file on each onResume.
     */
    protected static List<Integer> inputList = null;
    protected static List<Integer> inputOrder = null;
    public static Map<Integer, String> inputLabels = null;
    /**
     * Keyed by icon drawable id; loadCheckedFlags puts one entry for each id in inputIconIds.
     */
    public static Map<Integer, Boolean> inputChecked = null;
    /**
     * Each id's position here is its key in InputListChecked.dat, so reordering this array changes
     * which saved flag each icon gets. It must stay the same length as inputNames, which onCreate
     * indexes in step with it.
     */
    private static int[] inputIconIds = new int[] {
        R.drawable.input_01_dvd,
        R.drawable.input_02_bluray,
        R.drawable.input_03_tv,
        R.drawable.input_04_dvr,
        R.drawable.input_05_video1,
        R.drawable.input_06_video2,
        R.drawable.input_07_hdmi1,
        R.drawable.input_08_hdmi2,
        R.drawable.input_09_hdmi3,
        R.drawable.input_10_hdmi4,
        R.drawable.input_11_hdmi5,
        R.drawable.input_12_hdmi6,
        R.drawable.input_13_exthdmi,
        R.drawable.input_14_auxin,
        R.drawable.input_15_cd,
        R.drawable.input_16_cdrtape,
        R.drawable.input_17_tuner,
        R.drawable.input_18_phono,
        R.drawable.input_19_multich,
        R.drawable.input_20_adapter,
        R.drawable.input_21_sirius
    };
    private static String[] inputNames = new String[] {
        "DVD",
        "BD",
        "TV/SAT",
        "DVR/BDR",
        "VIDEO 1",
        "VIDEO 2",
        "HDMI 1",
        "HDMI 2",
        "HDMI 3",
        "HDMI 4",
        "HDMI 5",
        "HDMI 6",
        "H.M.G",
        "iPod/USB",
        "CD",
        "CD-R/TAPE",
        "TUNER",
        "PHONO",
        "MULTI CH IN",
        "ADAPTER PORT",
        "SIRIUS"
    };
    protected int selectedIndex = 0;
    protected int currentIndex = 0;
    protected int pendingIndex = 0;

    /**
     * Holds 21 entries, the same count as inputIconIds and inputNames.
     */
    protected int[] inputSourceCodes = {
        4,
        25,
        5,
        15,
        10,
        14,
        19,
        20,
        21,
        22,
        23,
        24,
        26,
        17,
        1,
        3,
        2,
        0,
        12,
        33,
        27
    };

    public InputActivity() {
    }

    /**
     * The file must hold a key for every index of inputIconIds: a missing key makes get return
     * null, and toString then throws NullPointerException, which neither catch clause covers.
     */
    private void loadCheckedFlags() {

        if( !inputChecked.isEmpty() ) inputChecked.clear();

        Properties properties = new Properties();

        try (FileInputStream in = openFileInput("InputListChecked.dat")) {
            properties.load(in);

            for (int i = 0; i<inputIconIds.length; i++) {
                String str = properties.get(String.format("%d", i)).toString();
                // parseBoolean gives true only for "true" in any letter case, so "TRUE" gives true
                // while "1" or "yes" give false.
                Boolean bool = Boolean.parseBoolean(str);

                inputChecked.put(inputIconIds[i],bool);
            }

        } catch (FileNotFoundException ex) {
            // With no saved file yet, every input starts checked.
            for (int i = 0; i<inputIconIds.length; i++) {
                inputChecked.put(inputIconIds[i],true);
            }
        } catch (IOException ex) {
            // A read failure also sets every input to checked.
            for (int i = 0; i<inputIconIds.length; i++) {
                inputChecked.put(inputIconIds[i],true);
            }
        }
    }

    /**
     * Index i becomes the key and the id the value, so a list of two ids becomes keys "0" and "1";
     * onResume reads them back by counting up from "0".
     */
    protected final void saveInputList() {

        Properties properties = new Properties();

        //List 保存
        int count = inputList.size();
        for (int i = 0; i < count; i++) {
            properties.put(String.format("%d", i), inputList.get(i).toString());
        }

        // MODE_PRIVATE replaces any earlier file, so entries beyond the current list length do not
        // survive.
        try (FileOutputStream out = openFileOutput("InputList.dat", MODE_PRIVATE)) {
            properties.store(out, "");
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
    }

    /**
     * Saves the checked flags by array index rather than by icon id, the layout
     * loadCheckedFlags reads back.
     */
    protected final void saveCheckedFlags(){
        //リスト保存
        Properties properties = new Properties();

        // Loops over inputChecked.size(), so the map must hold exactly one entry per icon id; a
        // missing id gives null and throws.
        for (int i = 0; i < inputChecked.size(); i++) {
            String str = inputChecked.get(inputIconIds[i]).toString();
            properties.put(String.format("%d", i), str);
        }

        try (FileOutputStream out = openFileOutput("InputListChecked.dat", MODE_PRIVATE)) {
            properties.store(out, "");
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }

    }

    @Override
    public void onMessage(Message msg) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells Handler the message was not consumed, so Handler's own
        // handleMessage still runs.
        return false ;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Each collection is created only when null, so later instances reuse whatever earlier
        // ones left in it.
        if (inputList == null) {
            inputList = new ArrayList();
        }

        // Labels are filled only on first creation; the shared index i ties each icon id to its
        // name.
        if (inputLabels == null) {
            inputLabels = new HashMap();
            for (int i = 0; i < inputIconIds.length; i++) {
                inputLabels.put(inputIconIds[i], inputNames[i]);
            }
        }

        if (inputChecked == null) {
            inputChecked = new HashMap();
        }

        if (inputOrder == null){
            inputOrder = new ArrayList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared so that reloading does not append to the list from the previous resume.
        if( !inputList.isEmpty() ) inputList.clear();

        Properties properties = new Properties();

        // If load throws IOException the loop never runs and the list stays empty.
        try (FileInputStream in = openFileInput("InputList.dat")) {
            properties.load(in);
            // Reads keys "0" up to size minus one, so the keys must run without gaps from "0"; a
            // gap makes get return null and toString throw.
            for (int i = 0; i < properties.size(); i++) {
                String str = properties.get(String.format("%d", i)).toString();
                Integer input_idx;
                // A value that is not a decimal integer throws NumberFormatException, which is not
                // caught here.
                input_idx = Integer.parseInt(str);

                inputList.add(Integer.valueOf(input_idx));
            }

        } catch (FileNotFoundException ex) {
            // With no saved order yet, the list defaults to every icon id in array order.
            for (int i = 0; i<inputIconIds.length; i++) inputList.add(Integer.valueOf(inputIconIds[i]));
        } catch (IOException ex) {
        }

        // Flags load after the list on every resume and replace the whole map.
        loadCheckedFlags();

    }


}
// vim:set et sts=4 sw=4:
