/*
 * Sorts watch alarm and class-invisible lists in place, in ascending numeric order of their ids.
 * Both methods change the caller's list directly and return nothing.
 */
package com.fenrozo.babywatch2.utils;

import com.fenrozo.babywatch2.api.module.watch.Alarm;
import com.fenrozo.babywatch2.api.module.watch.ClassInvisible;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ComparatorHelper {
    public static void sortAlarm(List<Alarm> alarms) {
        Collections.sort(alarms, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm lhs, Alarm rhs) {
                // Alarms are compared by aid as integers, so ids 2, 10, 1 sort as 1, 2, 10.
                return Integer.valueOf(lhs.getAid()).compareTo(Integer.valueOf(rhs.getAid()));
            }
        });
    }

    public static void sortClassInvisible(List<ClassInvisible> classInvisibles) {
        Collections.sort(classInvisibles, new Comparator<ClassInvisible>() {
            @Override
            public int compare(ClassInvisible lhs, ClassInvisible rhs) {
                // Class-invisible entries are ordered by cid the same way, smallest first.
                return Integer.valueOf(lhs.getCid()).compareTo(Integer.valueOf(rhs.getCid()));
            }
        });
    }
}
