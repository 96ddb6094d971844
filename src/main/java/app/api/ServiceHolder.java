/*
 * Returns whatever Service the ServiceLocator currently provides.
 */
package app.api;

import locator.ServiceLocator;

import reactive.Service;

public class ServiceHolder
{
    public Service getService() {
        return ServiceLocator.get();
    }
}
