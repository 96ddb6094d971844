/*
 * Singleton module controller tied to the OTA module, reached through INSTANCE or getInstance.
 */
package ota;

import common.Module;

import logging.ModuleController;

public final class OtaController extends ModuleController {

    public OtaController(Module module) {
        super(module);
    }

    public static final OtaController INSTANCE = new OtaController(Module.OTA);

    public static OtaController getInstance() {
        return INSTANCE;
    }
}
