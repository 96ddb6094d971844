/*
 * Declares an empty interface that FitnessDialog accepts as an optional listener.
 */
package dialog

interface DialogListener
