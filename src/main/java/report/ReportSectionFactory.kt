/*
 * Creates a fresh ReportSectionView on every call, with no arguments.
 */
package report

internal object ReportSectionFactory : () -> ReportSectionView {
    override fun invoke(): ReportSectionView = ReportSectionView()
}
