package com.bigkoo.pickerview.adapter;

public class NumericWheelAdapter implements h.d.a.a_2 {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int a() {
		// Inclusive range: minValue 1 and maxValue 12 give 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public Object getItem(int index) {
	    // Index i maps to minValue + i; outside 0..a()-1 this returns 0 instead of throwing.
	    if(index >= 0 && index < a()){
            return minValue + index;
        }
		return 0;
	}

}
