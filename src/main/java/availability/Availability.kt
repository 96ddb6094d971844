/*
 * Three availability states; one marks that the provider needs an update.
 */
package availability

enum class Availability {
    AVAILABLE,

    UNAVAILABLE,

    UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
}
