/*
 * A mutable 2D float vector. `add`, `subtract` and `multiply` return new instances and leave both
 * operands unchanged, while `normalize` rescales this vector in place and returns it.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.engine;

public class Vector2d
{
	private float x;
	private float y;

	public Vector2d()
	{
		this.setX(0.0f);
		this.setY(0.0f);
	}
	public Vector2d(float xx, float yy)
	{
		this.setX(xx);
		this.setY(yy);
	}
	public void setX(float x)
	{
		this.x = x;
	}
	public float getX()
	{
		return x;
	}
	public void setY(float y)
	{
		this.y = y;
	}
	public float getY()
	{
		return y;
	}
	public void set(float xx, float yy)
	{
		this.setX(xx);
		this.setY(yy);
	}
	public float dot(Vector2d v2)
	{
		return  (this.getX()*v2.getX())+ (this.getY()*v2.getY());
	}
	public float getLength()
	{
		return (float) Math.sqrt(this.getX()*this.getX()+ this.getY()*this.getY());
	}
	/**
	 * Euclidean distance, the same as `subtract(v2).getLength()` without creating an object.
	 */
	public float getDistance(Vector2d v2)
	{
		return  (float) Math.sqrt( (v2.getX()-this.getX())*(v2.getX() - this.getX()) +
				 (v2.getY()-this.getY())*(v2.getY() - this.getY())
				 );
	}

	public Vector2d add(Vector2d v2)
	{
		Vector2d ret = new Vector2d();
		ret.setX(this.getX() + v2.getX());
		ret.setY(this.getY() + v2.getY());
		return ret;
	}
	public Vector2d subtract(Vector2d v2)
	{
		Vector2d ret = new Vector2d();
		ret.setX(this.getX() - v2.getX());
		ret.setY(this.getY() - v2.getY());
		return ret;
	}
	public Vector2d multiply(float scalar)
	{
		Vector2d ret = new Vector2d();
		ret.setX(this.getX() * scalar);
		ret.setY(this.getY() * scalar);
		return ret;
	}
	/**
	 * Mutates the receiver, so anyone holding this vector sees it become unit length: (3, 4)
	 * becomes (0.6, 0.8). A zero vector stays (0, 0) instead of dividing by zero.
	 */
	public Vector2d normalize()
	{
		float length = this.getLength();
		if (length != 0)
		{
			this.setX(this.getX()/length);
			this.setY(this.getY()/length);
		}
		else
		{
			this.setX(0);
			this.setY(0);
		}
		return this;
	}
	@Override
	public String toString() {
		return "X: "+this.getX()+ " Y: "+this.getY();
	}
}
