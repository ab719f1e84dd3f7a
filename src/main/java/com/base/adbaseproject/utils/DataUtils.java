package com.base.adbaseproject.utils;

import com.base.adbaseproject.R;

import java.util.Random;

public class DataUtils {

    private static final Random random = new Random();

    /**
     * Seconds to wait before the interstitial that follows a reward video: 3 to 5.
     */
    public static int getRandomNumber() {
        // nextInt(3) gives 0, 1 or 2, so the wait is 3, 4 or 5 seconds.
        return 3 + random.nextInt(3);
    }

    /**
     * The picture of an animal.json level, by its subject; an unknown subject gets the plain mark.
     */
    public static int getDrawableId(String subject) {
        // Checked in this order, so the first keyword found wins; a null subject throws.
        if (subject.contains("竹子")) {
            return R.drawable.animal_panda;
        }
        if (subject.contains("百兽之王")) {
            return R.drawable.animal_tiger;
        }
        if (subject.contains("胡萝卜")) {
            return R.drawable.animal_rabbit;
        }
        if (subject.contains("脖子")) {
            return R.drawable.animal_giraffe;
        }
        return R.mipmap.default_icon;
    }
}
