package QuareTro;

/** The gap analysis that a period belongs to; a period links to it by its ID property. */
public class GapAnalysis
{
	public static int GAPANALYSIS_ID = 1;
}
