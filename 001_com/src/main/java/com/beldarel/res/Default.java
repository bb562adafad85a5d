/*
 * Configures a 311 by 206 logo; findRate stays 1.0, so the find-account size is also 311 by 206.
 */
package com.beldarel.res;

import com.beldarel.base.ResBase;
import com.beldarel.base.ResConfig;

public class Default extends ResBase {

    @Override
    public ResConfig getResConfig() {
        return new ResConfig()
                .setWidth(311)
                .setHeight(206);
    }
}
