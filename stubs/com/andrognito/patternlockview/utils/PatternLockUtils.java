// Stand-in for the pattern lock library's utilities: a pattern as the string of its dots'
// numbers, 0 to 8 row by row, in the order drawn.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder digits = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            digits.append(dot.getId());
        }
        return digits.toString();
    }
}
