package com.garmelio.kolesov.newplasticinecity;

public class DiceRoll
{
	private int secondRoll;
	private int bonus;
	private int firstRoll;
    public DiceRoll()
    {

    }

    public void rollDice() 
    {
    	// Rounding makes 0 and 10 half as likely as the middle values. secondRoll likewise spans 0
    	// to 14.
    	firstRoll = Math.round(10 * (float)Math.random());
    	
    	secondRoll = Math.round(14 * (float)Math.random());
    	
		// A bonus from 0 to 3 is only rolled when the first roll exceeds 3
		if (firstRoll > 3)
		{
			bonus = Math.round(3 * (float)Math.random());
		}
		else
		{
			bonus = 0;
		}
    }
    
    public int getSecondRoll()
    {
      return secondRoll;
    }	

    public int getBonus()
    {
      return bonus;
    }     
}
