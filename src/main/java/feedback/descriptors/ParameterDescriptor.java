/*
 * A parameter descriptor is a set of accepted types with a name and an optional position.
 * getCompatiblePermutations scores every ordering of a descriptor array against a reflected
 * parameter list and keeps the best.
 */
package feedback.descriptors;

import info.debatty.java.stringsimilarity.RatcliffObershelp;

import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * Describes the parameter to a constructor or method.
 */
public class ParameterDescriptor extends Types {
	
	private String name;
	/**
	 * Null until setPosition is called; copy does not carry it over.
	 */
	private Integer position;

	public ParameterDescriptor(String name, Type... types) {
		super(types);
		this.name = name;
	}
	
	public ParameterDescriptor(String name, Types types) {
		super();
		this.acceptedTypes.addAll(types.acceptedTypes);
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public Integer getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public ParameterDescriptor copy() {
		Type[] typesCopy = acceptedTypes.toArray(n -> new Type[n]);
		return new ParameterDescriptor(name, typesCopy);
	}
	
	public String toString() {
		return this.name + ": " + super.toString();
	}
	
	public double similarity(String name) {
		return new RatcliffObershelp().similarity(this.name, name);
	}

	/**
	 * Compute the compatibility between two arrays of parameters
	 */
	private static double getCompatiblityScore(ParameterDescriptor[] descriptors, Parameter[] parameters) {
		double score = 0;
		RatcliffObershelp ed = new RatcliffObershelp();
		
		for(int i = 0; i < parameters.length; i++) {
			// Descriptor i must accept the type of parameter i, and one mismatch rejects the whole
			// ordering with -1.
			if(!descriptors[i].contains(parameters[i].getType())) {
				return -1;
			}
			score += ed.similarity(descriptors[i].getName(), parameters[i].getName());
		}
		
		// Averages the name similarity, so two accepted parameters with similarities 1.0 and 0.5
		// score 0.75.
		return score / descriptors.length;
	}
	
	public static ScoredMatches<ParameterDescriptor[]> 
	getCompatiblePermutations(ParameterDescriptor[] descriptors, Parameter[] parameters) {
		
		// Check there are the same number of parameters
		if(descriptors.length != parameters.length) {
			return new ScoredMatches<>();
		}
		
		// Check if there are no parameters
		if(descriptors.length == 0) {
			// Permutation.permute returns nothing for an empty array, so the single empty ordering
			// is built here with a score of 1.0.
			return new ScoredMatches<>(Arrays.asList(new ParameterDescriptor[][] {descriptors}), F -> 1.0, 0);
		}
		
		// Look for compatible descriptor permutations
		else {
			// All n! orderings are scored (24 for four parameters); a threshold of 0 drops the
			// rejected -1 orderings and keeps those tied for the best average.
			return new ScoredMatches<ParameterDescriptor[]>(Permutation.permute(descriptors), 
					x -> getCompatiblityScore(x, parameters), 0);
		}
	}	
}
