/*
 * Works out what share of one class's students falls into each of five ho-level bands and formats
 * each share as a percentage string. The constructor does all the work: initLevelNum queries the
 * class and counts students per band, then initLevelValues divides each count by the class size.
 * The getters return null when the class has no students.
 */
package com.velrotro.sxststudent.algorithm;

import android.content.Context;

import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LocalClassLevelTableAlgorithm {
    private TStudentDetailHelper studentDetailHelper;
    private int cl_id;
    /**
     * Kept as a float so that the band counts are divided in floating point; with an int, 3 / 10
     * would give 0.
     */
    private float studentNum;
    private String level3Value;
    private String level4Value;
    private String level5Value;
    private String level6Value;
    private String level7Value;
    private int level3;
    private int level4;
    private int level5;
    private int level6;
    private int level7;

    public String getLevel3() {
        return level3Value;
    }

    public String getLevel4() {
        return level4Value;
    }

    public String getLevel5() {
        return level5Value;
    }

    public String getLevel6() {
        return level6Value;
    }

    public String getLevel7() {
        return level7Value;
    }

    public LocalClassLevelTableAlgorithm(Context context, int cl_id) {
        this.studentDetailHelper = new TStudentDetailHelper(context);
        this.cl_id = cl_id;
        initLevelNum();
        initLevelValues();
    }

    private void initLevelValues() {
        // An empty class skips the division by zero, which leaves every level string null.
        if (studentNum != 0) {
            float level3V = (level3 / studentNum);
            float level4V = (level4 / studentNum);
            float level5V = (level5 / studentNum);
            float level6V = (level6 / studentNum);
            float level7V = (level7 / studentNum);

            // The "0.0%" pattern multiplies by 100 and keeps one decimal place; for example, 3 of
            // 8 students gives 0.375, which is formatted as "37.5%".
            DecimalFormat decimalFormat = new DecimalFormat("0.0%");

            level3Value = decimalFormat.format(level3V);
            level4Value = decimalFormat.format(level4V);
            level5Value = decimalFormat.format(level5V);
            level6Value = decimalFormat.format(level6V);
            level7Value = decimalFormat.format(level7V);

        }
    }

    private void initLevelNum() {
        ArrayList<TStudentDetail> studentList = studentDetailHelper.queryLocalClassStudents(cl_id);
        studentNum = studentList.size();
        for (TStudentDetail tStudentDetail : studentList) {
            // Levels 0 to 3 are merged into the level3 band and 7 to 10 into level7. A value
            // outside 0 to 10 lands in no band but is still counted in studentNum, so the five
            // percentages can then add up to less than 100%.
            switch (tStudentDetail.getSt_ho_level()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    level3++;
                    break;
                case 4:
                    level4++;
                    break;
                case 5:
                    level5++;
                    break;
                case 6:
                    level6++;
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    level7++;
            }
        }
    }

}
