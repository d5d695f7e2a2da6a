package QuareTro;

import com.progamma.IDVariant;

/**
 * A training title: its id, how its periods are computed ("0 - da data Formazione Iniziale" or
 * "1 - da data Ultimo Aggiornamento"), the months a period lasts and the minimum hours in one.
 */
public class TitoloFormativo
{
	private final IDVariant ID, COMPUTATIONMETHOD, RICORRENZAME, OREMINIME;

	public TitoloFormativo(IDVariant ID, IDVariant ComputationMethod, IDVariant RicorrenzaMesi, IDVariant OreMinime)
	{
		this.ID = ID;
		COMPUTATIONMETHOD = ComputationMethod;
		RICORRENZAME = RicorrenzaMesi;
		OREMINIME = OreMinime;
	}

	public IDVariant getID() { return ID; }
	public IDVariant GetComputationMethod() { return COMPUTATIONMETHOD; }
	public IDVariant getRICORRENZAME() { return RICORRENZAME; }
	public IDVariant getOREMINIME() { return OREMINIME; }
}
