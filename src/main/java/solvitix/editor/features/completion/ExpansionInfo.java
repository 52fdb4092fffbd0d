package solvitix.editor.features.completion;

import java.util.List;

/**
 * The expansions offered at a location: where the expanded text starts, what the popup says of
 * them, and the expansions themselves.
 */
public class ExpansionInfo {
	/**
	 * The document offset where the expanded text begins.
	 */
	private final int start;
	private final String description;
	/**
	 * Never empty when built by AbstractExpansionManager.
	 */
	private final List<ExpansionOpportunity> opportunities;

	public ExpansionInfo(int start, String description, List<ExpansionOpportunity> opportunities) {
		this.start = start;
		this.description = description;
		this.opportunities = opportunities;
	}

	public int getStart() {
		return start;
	}

	public String getDescription() {
		return description;
	}

	public List<ExpansionOpportunity> getOpportunities() {
		return opportunities;
	}
}
