package unknownmeasure

import app.lorvetor.BikeEventPresenter

/**
 * The presenter of the unknown-measurements screen: app.lorvetor.BikeEventPresenter, which
 * deletes the chosen unknown measurements (deleteRecords) or gives them to a user (assignRecords)
 * on the server.
 */
typealias UnKnownMeasurePresenter = BikeEventPresenter
