package garmevo.infogeonlib.Activity;

import java.lang.reflect.Field;

import garmevo.infogeonlib.POJO.ModulesDataBean;

/** Module rows for the browse tests: every text field "0", then the given ones. */
class BrowseTestData {

    static ModulesDataBean module(String mid, String chid, String name) throws Exception {
        ModulesDataBean module = new ModulesDataBean();
        for (Field field : ModulesDataBean.class.getDeclaredFields()) {
            if (field.getType() == String.class) {
                field.setAccessible(true);
                field.set(module, "0");
            }
        }
        module.setMid(mid);
        module.setChid(chid);
        module.setModule_name(name);
        module.setModule_image("");
        return module;
    }
}
