/*
 * Adds applicability state to a data object: it starts applicable, not excluded and with no
 * diagnostic. Its getters appear in toReflectionString output as Applicable, Diagnostic and
 * Excluded.
 */
package au.com.obbetix.epc.data.object;

public abstract class DataObjectWithApplicability extends AbstractDataObject {
	
	private boolean applicable = true;
	private Diagnostic diagnostic;
	private boolean excluded = false;

	public boolean getApplicable() {
		return applicable;
	}

	public void setApplicable(boolean applicable) {
		this.applicable = applicable;
	}

	public Diagnostic getDiagnostic() {
		return diagnostic;
	}

	public void setDiagnostic(Diagnostic diagnostic) {
		this.diagnostic = diagnostic;
	}

	public boolean isExcluded() {
		return excluded;
	}

	public void setExcluded(boolean excluded) {
		this.excluded = excluded;
	}
}
